package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Pages of the IDE's media wizard reopened on a saved media file (IdeMediaPages, needs a display),
 * on a copy of the sample project with a Windows installer media file instead of its archive.
 */
class IdeMediaPagesIT {

    @TempDir
    Path dir;

    @Test
    void aReopenedDynamicJreBundleKeepsItsDownloadUrlEditable() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path project = ProgramRun.copySample(dir);
        Files.writeString(project, Files.readString(project).replaceAll("<windowsArchive [^>]*>", "<windows name=\"Windows\" id=\"5\" installDir=\"hello\" "
                + "bundleType=\"2\" includedJRE=\"windows-x86-1.8.0\" jreURL=\"http://localhost/old.tar.gz\" directDownload=\"true\" />"));
        Files.createFile(Files.createDirectories(dir.resolve("user-home/.install4j5/jres")).resolve("windows-x86-1.8.0.tar.gz"));

        ProgramRun run = ProgramRun.testMain(dir, IdeMediaPages.class, project.toString(), "http://localhost/new.tar.gz");

        assertEquals(0, run.exitCode, run.toString());
        assertEquals("dynamic=true\nurl=http://localhost/old.tar.gz\nurlEnabled=true\nstartDownloadEnabled=true\n", run.out);
        assertTrue(Files.readString(project).matches("(?s).*<windows [^>]*bundleType=\"2\"[^>]*jreURL=\"http://localhost/new.tar.gz\".*"), Files.readString(project));
    }
}
