package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.melmedor.InstallerBuild;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The pages of the IDE's launcher wizard (IdeLauncherPages, needs a display) on a copy of the
 * sample project with a Unix archive added, saved in the IDE and built by the command-line compiler.
 */
class IdeLauncherPagesIT {

    @TempDir
    Path dir;

    Path project;

    @BeforeEach
    void copySample() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        project = ProgramRun.copySample(dir);
        Files.writeString(project, Files.readString(project).replace("  </mediaSets>",
                "    <unixArchive name=\"Unix Archive\" id=\"6\" installDir=\"hello\" />\n  </mediaSets>"));
    }

    @Test
    void aPageLeftWithBackKeepsItsValues() throws Exception {
        ProgramRun run = ProgramRun.testMain(dir, IdeLauncherPages.class, "back", project.toString());

        assertEquals("saved\n", run.out, run.toString());
        assertTrue(Files.readString(project).contains("redirectStdout=\"true\""), Files.readString(project));
        ProgramRun build = ProgramRun.testMain(dir, InstallerBuild.class, "multi-platform", project.toString());
        assertEquals(0, build.exitCode, build.toString());
        // the launcher script in the tar archive passes the stdout file to the launcher
        ByteArrayOutputStream tar = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(Files.newInputStream(dir.resolve("media/hello_unix_1_0.tar.gz")))) {
            in.transferTo(tar);
        }
        assertTrue(tar.toString().contains("\"$prg_dir/output.log\""), build.toString());
    }

    @Test
    void anEditedLauncherKeepsItsId() throws Exception {
        ProgramRun run = ProgramRun.testMain(dir, IdeLauncherPages.class, "back", project.toString());

        assertEquals("saved\n", run.out, run.toString());
        assertTrue(Files.readString(project).contains("<launcher name=\"hello\" id=\"3\" "), Files.readString(project));
    }

    @Test
    void theMainClassIsChosenFromTheClassPathInTheDistributionTree() throws Exception {
        // another main class first, so that choosing hello.Main is a change to save
        Files.writeString(project, Files.readString(project).replace("mainClass=\"hello.Main\"", "mainClass=\"hello.Old\""));
        ProgramRun run = ProgramRun.testMain(dir, IdeLauncherPages.class, "browse", project.toString());

        assertEquals("saved\n", run.out, run.toString());
        assertTrue(Files.readString(project).contains("mainClass=\"hello.Main\""), Files.readString(project));
    }
}
