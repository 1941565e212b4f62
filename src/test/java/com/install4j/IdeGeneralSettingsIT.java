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
 * The IDE's General Settings step (needs a display, e.g. xvfb-run), run in a process of its own
 * (IdeGeneralSettings) on a copy of the home's sample project.
 */
class IdeGeneralSettingsIT {

    @TempDir
    Path dir;

    @Test
    void anAdditionalLanguageIsAddedThroughItsButton() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path project = ProgramRun.copySample(dir);

        ProgramRun run = ProgramRun.testMain(dir, IdeGeneralSettings.class, project.toString());

        assertEquals("saved\n", run.out, run.toString());
        String saved = Files.readString(project);
        assertTrue(saved.matches("(?s).*<additionalLanguages>\\s*<[^>]* id=\"en\".*"), saved);
    }
}
