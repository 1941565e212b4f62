package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The IDE's web links (IdeLinks, in a process of its own) where the desktop offers no browser.
 */
class IdeLinksIT {

    @TempDir
    Path dir;

    @Test
    void aLinkItemOpensItsPageWithTheBrowserCommandOfThePreferences() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE), "the desktop's browser comes first");
        Path opened = dir.resolve("opened.txt");
        // a browser command that only records its argument
        Path browser = Files.writeString(dir.resolve("browser.sh"), "#!/bin/sh\necho \"$1\" > " + opened + "\n");
        browser.toFile().setExecutable(true);
        ProgramRun run = ProgramRun.testMain(dir, IdeLinks.class, browser.toString(), opened.toString());
        assertEquals(0, run.exitCode, run.toString());
        assertEquals("opened=" + Install4JApplication.HOME_URL + "\n", run.out, run.toString());
    }
}
