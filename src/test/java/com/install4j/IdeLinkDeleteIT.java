/*
 * Writes a project with one Installation screen holding actions 26, 27 and 29, links 31 and 32 to
 * 29 and link 30 to 27. It runs IdeLinkDelete on it, which cuts and pastes 26 and deletes 29. Then
 * it checks the printed question and the saved links.
 */
package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Links in the IDE's Screens & Actions view when rows are cut or deleted (needs a display, e.g.
 * xvfb-run), run in a process of its own (IdeLinkDelete) on a copy of the home's sample project.
 */
class IdeLinkDeleteIT {

    @TempDir
    Path dir;

    @Test
    void cutAndDeleteRemoveOnlyTheLinksToTheRemovedRows() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // Shared tail of each action element; each action line is its id followed by this tail.
        String action = "\" beanClass=\"com.install4j.runtime.beans.actions.control.RunScriptAction\" />\n";
        String installer = "  <installerGui><applications>\n"
                + "    <application id=\"installer\" beanClass=\"com.install4j.runtime.beans.applications.InstallerApplication\"><screens>\n"
                + "      <screen id=\"11\" beanClass=\"com.install4j.runtime.beans.screens.InstallationScreen\"><actions>\n"
                + "        <action id=\"26" + action + "        <action id=\"27" + action + "        <action id=\"29" + action
                + "        <link id=\"31\" targetId=\"29\" />\n"
                + "        <link id=\"32\" targetId=\"29\" />\n"
                + "        <link id=\"30\" targetId=\"27\" />\n"
                + "      </actions></screen></screens></application></applications></installerGui>\n";
        Path project = dir.resolve("hello.install4j");
        // The installer GUI is spliced in just ahead of the sample's mediaSets element.
        Files.writeString(project, Files.readString(new File(ProgramRun.home(), "samples/hello/hello.install4j").toPath())
                .replace("  <mediaSets>", installer + "  <mediaSets>"));

        ProgramRun run = ProgramRun.testMain(dir, IdeLinkDelete.class, project.toString());

        // Deleting 29 leaves links 31 and 32 pointing nowhere, so the question reports 2; the cut
        // of 26 must add none to that count.
        assertTrue(run.out.contains("<b>2</b> broken links<") && run.out.endsWith("saved\n"), run.toString());
        String saved = Files.readString(project);
        // Action 26 survives the cut and paste, and link 30 still targets 27; the saved form
        // writes an empty name attribute on the link.
        assertTrue(saved.contains(" id=\"26\" ") && saved.matches("(?s).*<link name=\"\" id=\"30\" [^>]*targetId=\"27\".*"), saved);
        assertFalse(saved.contains(" id=\"29\" ") || saved.contains("targetId=\"29\""), saved);
    }
}
