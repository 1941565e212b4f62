package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.melmedor.InstallerBuild;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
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
        ProgramRun run = ProgramRun.testMain(dir, IdeInstallerOptions.class, project.toString());
        assertEquals("[1 attribute]\nsaved\n", run.out, run.toString());
        assertTrue(Files.readString(project).contains("<attribute name=\"channel\" value=\"beta\" />"), Files.readString(project));
        ProgramRun build = ProgramRun.testMain(dir, InstallerBuild.class, project.toString());
        assertEquals(0, build.exitCode, build.toString());
        String updates = Files.readString(dir.resolve("media/updates.xml"));
        assertTrue(updates.contains(" channel=\"beta\""), updates);
    }
}
