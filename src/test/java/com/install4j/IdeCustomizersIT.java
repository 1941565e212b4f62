/*
 * Each test runs IdeCustomizers in its own process on a fresh copy of the sample project. It then
 * checks both the saved project file and the built Windows media zip. "env" adds environment
 * variables through a map property's dialog, "license" sets a license file through a cell's
 * dialog, and "build" only saves and builds a project that the test first edits to merge a second
 * project.
 */
package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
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
 * Property dialogs of the IDE's Screens & Actions view and a merged project (IdeCustomizers, needs
 * a display), each on a copy of the sample project, saved and built in the IDE.
 */
class IdeCustomizersIT {

    @TempDir
    Path dir;

    /**
     * Reassigned before each test, so no test sees another's edits.
     */
    Path project;

    @BeforeEach
    void copySample() throws Exception {
        // Placed in the BeforeEach, this skips every test of the class when there is no display.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        project = ProgramRun.copySample(dir);
    }

    @Test
    void rowsAddedInTheDialogOfAMapPropertyAreSavedAndBuilt() throws Exception {
        ProgramRun run = ProgramRun.testMain(dir, IdeCustomizers.class, "env", project.toString());
        assertEquals(0, run.exitCode, run.toString());
        // (?s) lets .* span lines; FOO must be followed by one and BAR by two with only whitespace
        // between, in that order. The same pattern is applied to the project XML and to the built
        // i4jparams.conf.
        String entries = "(?s).*<string>FOO</string>\\s*<string>one</string>.*<string>BAR</string>\\s*<string>two</string>.*";
        assertTrue(Files.readString(project).matches(entries), Files.readString(project));
        assertTrue(entry("hello/.install4j/i4jparams.conf").matches(entries), run.toString());
    }

    @Test
    void theLicenseFileChosenInTheCellsDialogIsSavedAndBuilt() throws Exception {
        Path license = Files.writeString(dir.resolve("license.txt"), "The terms of Hello.\n");
        ProgramRun run = ProgramRun.testMain(dir, IdeCustomizers.class, "license", project.toString(), license.toString());
        assertEquals(0, run.exitCode, run.toString());
        // The project keeps the license file's absolute path exactly as it was typed into the
        // dialog.
        assertTrue(Files.readString(project).contains("<string>" + license + "</string>"), Files.readString(project));
        // the external file is packaged as the first one of the installer after the message file
        assertEquals("The terms of Hello.\n", entry("hello/.install4j/i4j_extf_1_0.txt"));
    }

    @Test
    void aProjectWithAMergedProjectBuildsWithItsFiles() throws Exception {
        Files.createDirectories(dir.resolve("second/extra"));
        Files.writeString(dir.resolve("second/extra/merged.txt"), "merged\n");
        // The second project has a single directory entry, "extra", whose root and mount point
        // have empty locations.
        Path second = Files.writeString(dir.resolve("second/second.install4j"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j install4jVersion=\"5.1.15\" transformSequenceNumber=\"4\" name=\"Second\" version=\"2.0\">\n"
                + "  <files><roots><root id=\"1\" location=\"\" /></roots><mountPoints><mountPoint id=\"2\" root=\"1\" location=\"\" /></mountPoints>\n"
                + "    <entries><dirEntry mountPoint=\"2\" file=\"extra\" /></entries></files>\n"
                + "</install4j>\n");
        // The merged project is referenced by its absolute file path and declared just before the
        // main project's own files.
        Files.writeString(project, Files.readString(project).replace("  <files>", "  <mergedProjects><project name=\"Second\" id=\"9\""
                + " projectFile=\"" + second + "\" /></mergedProjects>\n  <files>"));
        ProgramRun run = ProgramRun.testMain(dir, IdeCustomizers.class, "build", project.toString());
        assertEquals(0, run.exitCode, run.toString());
        // The merged file lands at hello/merged.txt, directly under the installation root rather
        // than under extra/.
        assertEquals("merged\n", entry("hello/merged.txt"));
    }

    /**
     * Fails with the entry's name when the zip lacks it; otherwise returns its bytes decoded with
     * the platform charset.
     */
    private String entry(String name) throws Exception {
        try (ZipFile zip = new ZipFile(dir.resolve("media/hello_windows_1_0.zip").toFile())) {
            assertNotNull(zip.getEntry(name), name);
            return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes());
        }
    }
}
