/*
 * Runs the createbundle script from the home directory as a separate process through
 * ProgramRun.script, inside a per-test temporary directory, and checks its exit code, its standard
 * error text and the .tar.gz archive it writes. One test reads the archive's entry names back with
 * Commons Compress; another drives the same tool through an Ant task defined from a build file.
 */
package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The JRE-bundle creator bin/createbundle of the home directory, run as a process.
 */
class CreateBundleIT {

    @TempDir
    Path dir;

    @Test
    void helpPrintsTheUsage() throws Exception {
        // The usage text is expected on standard error, together with exit code 0.
        ProgramRun run = ProgramRun.script(dir, "createbundle", "-h");
        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.err.contains("JRE bundle command line creation utility."), run.toString());
        assertTrue(run.err.contains("Usage: createbundle [OPTIONS] [JRE home directory]"), run.toString());
        assertTrue(run.err.contains("-o,  --output             Output directory, default is the current directory."), run.toString());
    }

    @Test
    void bundlesAJreIntoAnArchiveInTheOutputDirectory() throws Exception {
        // The directory passed as JRE home is the parent of jre/lib, so the file written here is
        // expected at lib/rt.txt inside the archive.
        Path jre = Files.createDirectories(dir.resolve("jre/lib"));
        Files.writeString(jre.resolve("rt.txt"), "runtime");
        Files.createDirectories(dir.resolve("out"));
        ProgramRun run = ProgramRun.script(dir, "createbundle", "-o", "out", "-v", "1.2.3", jre.getParent().toString());
        assertEquals(0, run.exitCode, run.toString());
        // For -v 1.2.3 the expected name is linux-x86-1.2.3.tar.gz in the -o directory.
        Path bundle = dir.resolve("out/linux-x86-1.2.3.tar.gz");
        assertTrue(Files.isRegularFile(bundle), run.toString());
        List<String> names = new ArrayList<>();
        // The archive is gunzipped and then read entry by entry until getNextTarEntry returns
        // null.
        try (TarArchiveInputStream tar = new TarArchiveInputStream(new GZIPInputStream(Files.newInputStream(bundle)))) {
            for (TarArchiveEntry entry = tar.getNextTarEntry(); entry != null; entry = tar.getNextTarEntry()) {
                names.add(entry.getName());
            }
        }
        assertTrue(names.contains("lib/rt.txt"), names.toString());
    }

    @Test
    void aFailedBundleLeavesNoArchive() throws Exception {
        Path jre = Files.createDirectories(dir.resolve("jre/lib"));
        Files.createDirectories(dir.resolve("out"));
        // a 1.8 JRE gets packed JARs, and this one has no pack200
        ProgramRun run = ProgramRun.script(dir, "createbundle", "-o", "out", "-v", "1.8.0", jre.getParent().toString());
        // Besides exit code 1 and the message, the test requires that the failed run leaves no
        // archive in the output directory.
        assertEquals(1, run.exitCode, run.toString());
        assertTrue(run.err.contains("does not exist."), run.toString());
        assertFalse(Files.exists(dir.resolve("out/linux-x86-1.8.0.tar.gz")), run.toString());
    }

    @Test
    void antTaskRunsCreatebundle() throws Exception {
        Files.createDirectories(dir.resolve("jre/lib"));
        Files.createDirectories(dir.resolve("out"));
        Path buildFile = Files.writeString(dir.resolve("build.xml"), "<project name=\"b\" default=\"bundle\">\n"
                + "  <taskdef name=\"createbundle\" classname=\"com.install4j.CreateBundleTask\"/>\n"
                + "  <target name=\"bundle\"><createbundle javahome=\"jre\" outputfile=\"out\" version=\"1.2.3\" bundleid=\"app\"/></target>\n"
                + "</project>\n");
        // ProgramRun.home() is passed as a user property before init and configureProject, and
        // setBaseDir makes the relative javahome and outputfile resolve under the temporary
        // directory.
        Project project = new Project();
        project.setUserProperty("install4j.home", ProgramRun.home().getPath());
        project.init();
        project.setBaseDir(dir.toFile());
        ProjectHelper.configureProject(project, buildFile.toFile());
        project.executeTarget("bundle");
        // With bundleid app the expected name gains "_app" after the version; on failure the
        // message lists what the output directory holds.
        assertTrue(Files.isRegularFile(dir.resolve("out/linux-x86-1.2.3_app.tar.gz")), String.valueOf(Files.list(dir.resolve("out")).toList()));
    }
}
