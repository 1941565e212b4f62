/*
 * Each test copies the sample project into a fresh "hello" folder and drives IdeDialogEdits in a
 * run of its own, named by a command word. It then reads the saved project text back and checks
 * it. The JDK test uses two runs: the first adds and saves a JDK, and the second, "selected",
 * reports the JDK that the saved file selects. The form test also opens the built Windows media
 * archive and checks the parameters file packed in it.
 */
package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Edits made through the IDE's own dialogs (IdeDialogEdits, in a process of its own) on a copy of
 * the home's sample project, saved and read back.
 */
class IdeDialogEditsIT {

    @TempDir
    Path dir;

    Path project;

    @BeforeEach
    void copySampleProject() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // The media archive that the form test reads is expected under this same "hello" folder.
        project = ProgramRun.copySample(Files.createDirectories(dir.resolve("hello")));
    }

    @Test
    void anAddedJdkIsSavedAsTheProjectsJdk() throws Exception {
        // The test JVM's own home is used as the JDK to add, a path that exists on any machine
        // running the test.
        String javaHome = System.getProperty("java.home");
        ProgramRun run = ProgramRun.testMain(dir, IdeDialogEdits.class, "jdk", project.toString(), javaHome);
        assertEquals(0, run.exitCode, run.toString());
        String saved = Files.readString(project);
        assertTrue(saved.contains("jdkMode=\"JDK\" jdkName=\"" + javaHome + "\""), saved);
        // A second run loads the saved file anew, so this checks what was written to disk and not
        // only the state held in memory.
        run = ProgramRun.testMain(dir, IdeDialogEdits.class, "selected", project.toString());
        assertEquals("selectedJdk=" + javaHome + "\n", run.out, run.toString());
    }

    @Test
    void aFormComponentAddedInItsDialogIsSavedAndBuilt() throws Exception {
        ProgramRun run = ProgramRun.testMain(dir, IdeDialogEdits.class, "form", project.toString());
        assertEquals(0, run.exitCode, run.toString());
        // With (?s) the dots span newlines, and matches() needs the whole text, hence the leading
        // and trailing ".*". Only whitespace may come between the formComponents tag and the first
        // formComponent tag.
        String textField = "(?s).*FormScreen.*<formComponents>\\s*<formComponent .*TextfieldComponent.*";
        String saved = Files.readString(project);
        assertTrue(saved.matches(textField), saved);
        try (ZipFile zip = new ZipFile(dir.resolve("hello/media/hello_windows_1_0.zip").toFile())) {
            // The same pattern must hold in the packed parameters file, so the component reaches
            // the built media and not just the project.
            String params = new String(zip.getInputStream(zip.getEntry("hello/.install4j/i4jparams.conf")).readAllBytes());
            assertTrue(params.matches(textField), params);
        }
    }
}
