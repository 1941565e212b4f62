package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipFile;
import jredownload.JreDownloadServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The installer builder's IDE (needs a display, e.g. xvfb-run), started in a process of its own
 * (IdeStart) on the home's lib/ jars, with a user home in which no licence key has been entered.
 */
class IdeStartIT {

    @TempDir
    Path dir;

    @Test
    void withoutLicenceKeyItAsksForOne() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        ProgramRun run = ProgramRun.testMain(dir, IdeStart.class, "licence");
        assertEquals(0, run.exitCode, report(run));
        assertTrue(run.out.contains("licenceDialog=install4j license key\n"), report(run));
        assertTrue(run.out.contains("modal=true"), report(run));
        assertTrue(run.out.contains("mainWindows=0"), "no main window before a key is entered\n" + report(run));
    }

    @Test
    void onceAKeyIsAcceptedTheMainWindowOpensWithANewProject() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        ProgramRun run = ProgramRun.testMain(dir, IdeStart.class, "window");
        assertEquals(0, run.exitCode, report(run));
        assertTrue(run.out.contains("title=install4j Windows Edition\n"), report(run));
        assertTrue(run.out.contains("mainWindows=1\n"), report(run));
        assertTrue(run.out.contains("newProject=true\n"), report(run));
        assertTrue(run.out.contains("projectFile=" + ProgramRun.home() + "/config/template.install4j\n"), report(run));
        assertTrue(run.out.contains("builtInApplications=2\n"), "the installer and the uninstaller\n" + report(run));
    }

    @Test
    void aProjectFileNamedAtTheStartIsOpened() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path project = Files.writeString(dir.resolve("hello.install4j"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j install4jVersion=\"5.1.15\" transformSequenceNumber=\"4\" name=\"Hello\" version=\"1.0\" />\n");
        ProgramRun run = ProgramRun.testMain(dir, IdeStart.class, "window", project.toString());
        assertEquals(0, run.exitCode, report(run));
        assertTrue(run.out.contains("title=install4j Windows Edition [hello]\n"), report(run));
        assertTrue(run.out.contains("newProject=false\n"), report(run));
        assertTrue(run.out.contains("projectFile=" + project.toFile().getCanonicalPath() + "\n"), report(run));
    }

    @Test
    void theBuildButtonBuildsTheMediaFiles() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path project = Files.writeString(dir.resolve("hello.install4j"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j install4jVersion=\"5.1.15\" transformSequenceNumber=\"4\" name=\"Hello\" shortName=\"hello\" version=\"1.0\""
                + " javaMinVersion=\"1.8\" mediaDir=\"media\">\n"
                + "  <mediaSets><windowsArchive name=\"Windows Archive\" id=\"4\" installDir=\"hello\" /></mediaSets>\n"
                + "</install4j>\n");
        ProgramRun run = ProgramRun.testMain(dir, IdeStart.class, "build", project.toString());
        assertEquals(0, run.exitCode, report(run));
        assertTrue(run.out.contains("media=hello_windows_1_0.zip,md5sums,output.txt,updates.xml\n"), report(run));
    }

    @Test
    void theProjectReportDescribesTheProject() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path project = Files.writeString(dir.resolve("hello.install4j"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j install4jVersion=\"5.1.15\" transformSequenceNumber=\"4\" name=\"Hello\" version=\"1.0\">\n"
                + "  <mediaSets><windowsArchive name=\"Windows Archive\" id=\"4\" /><unixArchive name=\"Unix Archive\" id=\"5\" /></mediaSets>\n"
                + "</install4j>\n");
        ProgramRun run = ProgramRun.testMain(dir, IdeStart.class, "report", project.toString());
        assertEquals(0, run.exitCode, report(run));
        assertTrue(run.out.startsWith("report=<html>"), report(run));
        for (String part : new String[] {"Create program group", "Windows Archive", "Unix Archive"}) {
            assertTrue(run.out.contains(part), part + "\n" + report(run));
        }
    }

    @Test
    void aLauncherAddedThroughTheWizardIsSavedAndBuilt() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Files.createDirectories(dir.resolve("appdir/lib"));
        new JarOutputStream(Files.newOutputStream(dir.resolve("appdir/lib/hello.jar"))).close();
        Path project = Files.writeString(dir.resolve("hello.install4j"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j install4jVersion=\"5.1.15\" transformSequenceNumber=\"4\" name=\"Hello\" shortName=\"hello\" version=\"1.0\""
                + " javaMinVersion=\"1.8\" mediaDir=\"media\">\n"
                + "  <files><roots><root id=\"1\" location=\"\" /></roots><mountPoints><mountPoint id=\"2\" root=\"1\" location=\"\" /></mountPoints>\n"
                + "    <entries><dirEntry mountPoint=\"2\" file=\"appdir\" /></entries></files>\n"
                + "  <mediaSets><windowsArchive name=\"Windows Archive\" id=\"4\" installDir=\"hello\" /></mediaSets>\n"
                + "</install4j>\n");
        ProgramRun run = ProgramRun.testMain(dir, IdeStart.class, "launcher", project.toString());
        assertEquals(0, run.exitCode, report(run));
        assertTrue(run.out.contains("emptyNameMessage=Please enter the name of the executable.\n"), report(run));
        String saved = Files.readString(project);
        assertTrue(saved.matches("(?s).*<launcher name=\"hello\".*mainClass=\"hello.Main\".*<archive location=\"lib/hello.jar\".*"), saved);
        try (ZipFile zip = new ZipFile(dir.resolve("media/hello_windows_1_0.zip").toFile())) {
            assertNotNull(zip.getEntry("hello/hello.exe"), report(run));
        }
    }

    @Test
    void downloadJresFetchesABundleFromTheServerIntoTheJreBundles() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Files.createDirectories(dir.resolve("jre/lib"));
        Path served = Files.createDirectories(dir.resolve("served"));
        ProgramRun createbundle = ProgramRun.script(dir, "createbundle", "-o", "served", "-v", "1.2.3", dir.resolve("jre").toString());
        assertEquals(0, createbundle.exitCode, createbundle.toString());
        JreDownloadServer server = new JreDownloadServer(served, 0);
        try {
            ProgramRun run = ProgramRun.testMain(dir, IdeStart.class, "download", server.getLocationUrl());
            assertEquals(0, run.exitCode, report(run));
            Path bundle = dir.resolve("user-home/.install4j5/jres/linux-x86-1.2.3.tar.gz");
            assertTrue(run.out.contains("listed=linux-x86-1.2.3\nbundles=" + bundle + "\n"), report(run));
            assertEquals(-1, Files.mismatch(served.resolve("linux-x86-1.2.3.tar.gz"), bundle));
        } finally {
            server.stop();
        }
    }

    @Test
    void theApiDocumentationIsInTheHome() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        ProgramRun run = ProgramRun.testMain(dir, IdeStart.class, "apidocs");
        assertEquals(0, run.exitCode, report(run));
        assertEquals("apiDocs=" + ProgramRun.home() + "/javadoc/overview-summary.html\n", run.out, report(run));
    }

    @Test
    void theFilesWizardListsTheFilesOfTheDirectoryToExcludeFrom() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Files.createDirectories(dir.resolve("appdir/docs"));
        Files.writeString(dir.resolve("appdir/readme.txt"), "hello");
        ProgramRun run = ProgramRun.testMain(dir, IdeStart.class, "exclusions", dir.resolve("appdir").toString());
        assertEquals(0, run.exitCode, report(run));
        assertTrue(run.out.startsWith("excludedFilesTree=") && run.out.contains("readme.txt") && run.out.contains("docs"), report(run));
    }

    @Test
    void theJreBundleWizardMakesABundleWithItsDefaultChoices() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Files.createDirectories(dir.resolve("jre/bin"));
        Files.writeString(Files.createDirectories(dir.resolve("jre/lib")).resolve("rt.txt"), "runtime");
        ProgramRun run = ProgramRun.testMain(dir, IdeStart.class, "jrebundle", dir.resolve("jre").toString());
        assertEquals(0, run.exitCode, report(run));
        // the home has no jres/ directory, so the default storage directory is the user's
        Path bundle = dir.resolve("user-home/.install4j5/jres/linux-x86-1.2.3.tar.gz");
        assertEquals("bundle=" + bundle + "\n", run.out, report(run));
        assertTrue(Files.size(bundle) > 0, report(run));
    }

    @Test
    void newLauncherAfterAnEditedLauncherStartsOnTheTypePage() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path project = Files.writeString(dir.resolve("hello.install4j"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j install4jVersion=\"5.1.15\" transformSequenceNumber=\"4\" name=\"Hello\" version=\"1.0\">\n"
                + "  <launchers><launcher name=\"hello\" id=\"3\"><executable name=\"hello\" /><java mainClass=\"hello.Main\" /></launcher></launchers>\n"
                + "</install4j>\n");
        ProgramRun run = ProgramRun.testMain(dir, IdeStart.class, "reopen", project.toString());
        assertEquals(0, run.exitCode, report(run));
        // editing skips the type page, a new launcher starts on it
        assertEquals("edit=executable\nnew=launcherType\n", run.out, report(run));
    }

    @ParameterizedTest
    @ValueSource(strings = {"windows-x86-1.2.3", "windows-x86-1.2.3_Custom"})
    void theMediaWizardFinishesOnTheTypePageAndKeepsTheBundledJreChosenBeforeFinish(String bundle) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // the Bundled JRE step lists the bundles by their file names, a bundle with an id (as
        // createbundle -i Custom names it) in its own case
        Files.createFile(Files.createDirectories(dir.resolve("user-home/.install4j5/jres")).resolve(bundle + ".tar.gz"));
        Path project = Files.writeString(dir.resolve("hello.install4j"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j install4jVersion=\"5.1.15\" transformSequenceNumber=\"4\" name=\"Hello\" version=\"1.0\">\n"
                + "  <mediaSets><windowsArchive name=\"Windows Archive\" id=\"4\" installDir=\"hello\" /></mediaSets>\n"
                + "</install4j>\n");
        ProgramRun run = ProgramRun.testMain(dir, IdeStart.class, "media", project.toString());
        assertEquals(0, run.exitCode, report(run));
        String saved = Files.readString(project);
        assertTrue(saved.matches("(?s).*<windowsArchive [^>]*includedJRE=\"" + bundle + "\".*<windows .*"), saved);
    }

    /**
     * The output and the IDE's error log, to which the program sends its standard error.
     */
    private String report(ProgramRun run) throws Exception {
        Path log = dir.resolve("tmp/install4j_error.log");
        return run + (Files.exists(log) ? "install4j_error.log:\n" + Files.readString(log) : "");
    }
}
