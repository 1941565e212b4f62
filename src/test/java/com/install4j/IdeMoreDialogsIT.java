package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Property views of the IDE (IdeMoreDialogs, needs a display) on a copy of the sample project.
 */
class IdeMoreDialogsIT {

    @TempDir
    Path dir;

    @Test
    void theInstallerApplicationShowsNoPropertyWithoutANameForItsTableToEdit() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // the icon's properties (a list of files and a flag) are edited in the icon's customizer;
        // edited as text in the table, the list's row handed a string to its setter
        Path project = dir.resolve("hello.install4j");
        Files.copy(new File(ProgramRun.home(), "samples/hello/hello.install4j").toPath(), project);
        ProgramRun run = ProgramRun.testMain(dir, IdeMoreDialogs.class, project.toString());
        assertEquals(0, run.exitCode, run.toString());
        assertEquals("unnamed=", run.out.trim(), run.toString());
    }
}
