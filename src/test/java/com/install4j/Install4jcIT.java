package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melmedor.InstallerBuild;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command-line compiler bin/install4jc of the home directory, run as a process with a user
 * home of its own, in which no licence key has been entered; the media-type selection behind the
 * licence check (InstallerBuild).
 */
class Install4jcIT {

    @TempDir
    Path dir;

    @Test
    void helpPrintsTheUsage() throws Exception {
        ProgramRun run = ProgramRun.script(dir, "install4jc", "-h");
        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.err.contains("Usage: install4jc [OPTIONS] [config file]"), run.toString());
        assertTrue(run.err.contains("-M,  --list-media-types    list available media types."), run.toString());
    }

    @Test
    void versionPrintsTheVersion() throws Exception {
        ProgramRun run = ProgramRun.script(dir, "install4jc", "-V");
        assertEquals(0, run.exitCode, run.toString());
        assertEquals("install4j version 5.1.15 (build 5739), built on 2014-10-24", run.out.trim(), run.toString());
    }

    @Test
    void listMediaTypesPrintsTheMediaTypes() throws Exception {
        ProgramRun run = ProgramRun.script(dir, "install4jc", "-M");
        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.out.startsWith("The following media types are available for the --media-types option:"), run.toString());
        for (String type : new String[] {"windows", "unixInstaller", "macos", "macosFolder", "windowsArchive", "unixArchive",
                "linuxRPM", "linuxDeb", "macosArchive", "macosFolderArchive"}) {
            assertTrue(run.out.contains("\n  " + type + "\n"), type + "\n" + run);
        }
    }

    @Test
    void withoutLicenceKeyItSaysSoAndStops() throws Exception {
        Files.writeString(dir.resolve("hello.install4j"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j transformSequenceNumber=\"4\" name=\"Hello\" mediaDir=\"media\" />\n");
        ProgramRun run = ProgramRun.script(dir, "install4jc", "hello.install4j");
        assertEquals(1, run.exitCode, run.toString());
        assertTrue(run.err.contains("install4j: Please run the command line executable with the -L [license key] option"
                + " or open the install4j IDE to enter a license key."), run.toString());
        assertFalse(run.out.contains("Build completed"), run.toString());
        assertFalse(Files.exists(dir.resolve("media")), "nothing is built");
    }

    @Test
    void mediaTypeOptionBuildsThatTypeAlone() throws Exception {
        Files.writeString(dir.resolve("p.install4j"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j transformSequenceNumber=\"4\" name=\"Hello\" shortName=\"hello\" version=\"1.0\" mediaDir=\"media\">\n"
                + "  <mediaSets><windowsArchive name=\"Windows Archive\" id=\"4\" installDir=\"hello\" />\n"
                + "    <windows name=\"Windows\" id=\"5\" installDir=\"hello\" /></mediaSets>\n</install4j>\n");
        ProgramRun run = ProgramRun.testMain(dir, InstallerBuild.class, "-m", "windowsArchive", "p.install4j");
        assertEquals(0, run.exitCode, run.toString());
        assertTrue(Files.exists(dir.resolve("media/hello_windows_1_0.zip")), run.toString());
        assertFalse(Files.exists(dir.resolve("media/hello_windows_1_0.exe")), "the Windows installer is not built\n" + run);
    }

    @Test
    void missingVariableFileIsAnError() throws Exception {
        ProgramRun run = ProgramRun.script(dir, "install4jc", "-f", "nothere.txt", "hello.install4j");
        assertEquals(1, run.exitCode, run.toString());
        assertTrue(run.err.startsWith("Error: cannot read file 'nothere.txt': "), run.toString());
        assertFalse(run.err.contains("Exception"), run.toString());
    }
}
