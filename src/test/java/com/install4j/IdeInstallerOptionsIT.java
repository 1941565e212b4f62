/*
 * Runs the IDE-driving program IdeInstallerOptions in a separate process on a copy of the sample
 * project, in "attributes" and "custom" mode. Each test checks the lines that process printed and
 * the saved project file, then builds the saved project with InstallerBuild. It then looks for the
 * edit in the build output under the temporary directory: the update descriptor for attributes,
 * the Windows archive for custom code.
 */
package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.melmedor.InstallerBuild;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Installer step's pages of the IDE (IdeInstallerOptions, needs a display) on a copy of the
 * sample project, saved in the IDE and built by the command-line compiler.
 */
class IdeInstallerOptionsIT {

    @TempDir
    Path dir;

    @Test
    void anAttributeAddedInTheAutoUpdateOptionsIsSavedAndWrittenToTheUpdateDescriptor() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path project = ProgramRun.copySample(dir);
        ProgramRun run = ProgramRun.testMain(dir, IdeInstallerOptions.class, "attributes", project.toString());
        // The page's summary must read "[1 attribute]" before the save, and "saved" only follows
        // once the project is no longer modified.
        assertEquals("[1 attribute]\nsaved\n", run.out, run.toString());
        assertTrue(Files.readString(project).contains("<attribute name=\"channel\" value=\"beta\" />"), Files.readString(project));
        // The build reads the file the IDE saved, so the files under media/ it writes reflect the
        // IDE's edit rather than the sample's.
        ProgramRun build = ProgramRun.testMain(dir, InstallerBuild.class, project.toString());
        assertEquals(0, build.exitCode, build.toString());
        String updates = Files.readString(dir.resolve("media/updates.xml"));
        assertTrue(updates.contains(" channel=\"beta\""), updates);
    }

    @Test
    void aCustomActionOfACustomCodeEntryJustAddedIsOfferedSavedAndBuilt() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path project = ProgramRun.copySample(dir);
        // MyAction is compiled into custom/classes under the temporary directory, the relative
        // path the custom mode enters as its Directory entry, with this test's class path so
        // AbstractInstallAction resolves; a result of 0 means compilation succeeded.
        Path source = Files.createDirectories(dir.resolve("src/my")).resolve("MyAction.java");
        Files.writeString(source, "package my; public class MyAction extends com.install4j.api.actions.AbstractInstallAction {}");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.resolve("custom/classes").toString(),
                "-cp", System.getProperty("java.class.path"), source.toString()));
        ProgramRun run = ProgramRun.testMain(dir, IdeInstallerOptions.class, "custom", project.toString());
        // The selector must offer exactly one class, and the process picks the first offered, so
        // "selected" names the same class.
        assertEquals("offered=my.MyAction\nselected=my.MyAction\nsaved\n", run.out, run.toString());
        assertTrue(Files.readString(project).contains("<directory location=\"custom/classes\" />"), Files.readString(project));
        ProgramRun build = ProgramRun.testMain(dir, InstallerBuild.class, project.toString());
        assertEquals(0, build.exitCode, build.toString());
        // The archive's user.jar is read as a nested zip stream straight from its entry, without
        // extracting it to disk.
        try (ZipFile zip = new ZipFile(dir.resolve("media/hello_windows_1_0.zip").toFile());
             ZipInputStream userJar = new ZipInputStream(zip.getInputStream(zip.getEntry("hello/.install4j/user.jar")))) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("hello/.install4j/i4jparams.conf")).readAllBytes())
                    .contains("<object class=\"my.MyAction\" />"));
            List<String> entries = new ArrayList<>();
            // getNextEntry returns null after the last entry, which ends the loop.
            for (ZipEntry entry = userJar.getNextEntry(); entry != null; entry = userJar.getNextEntry()) {
                entries.add(entry.getName());
            }
            assertTrue(entries.contains("my/MyAction.class"), entries.toString());
        }
    }
}
