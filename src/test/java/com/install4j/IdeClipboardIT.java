/*
 * Runs IdeClipboard in a process of its own on a copy of the home's sample project, into which it
 * inserts one installer screen (id 11) holding a script action (id 26) and a link to that action.
 * The child copies and pastes the action, cuts it, pastes it onto the screen and saves. The test
 * then reads the saved file and expects two script actions: one still with id 26 and one with a
 * new id, both keeping the script. No link may still target 26.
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
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Cut, copy and paste in the IDE's Screens & Actions view (needs a display, e.g. xvfb-run), run in a
 * process of its own (IdeClipboard) on a copy of the home's sample project.
 */
class IdeClipboardIT {

    @TempDir
    Path dir;

    @Test
    void aPastedCopyIsANewActionAndCutAndPasteKeepsTheId() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        String action = "com.install4j.runtime.beans.actions.control.RunScriptAction";
        // The link with targetId 26 is the element the last assertion expects to be gone once
        // action 26 has been cut and pasted.
        String installer = "  <installerGui><applications>\n"
                + "    <application id=\"installer\" beanClass=\"com.install4j.runtime.beans.applications.InstallerApplication\"><screens>\n"
                + "      <screen id=\"11\" beanClass=\"com.install4j.runtime.beans.screens.InstallationScreen\"><actions>\n"
                + "        <action id=\"26\" beanClass=\"" + action + "\"><serializedBean><java class=\"java.beans.XMLDecoder\"><object class=\"" + action + "\">\n"
                + "          <void property=\"script\"><object class=\"com.install4j.api.beans.ScriptProperty\"><void property=\"value\"><string>return true;</string></void></object></void>\n"
                + "        </object></java></serializedBean></action>\n"
                + "        <link id=\"28\" targetId=\"26\" />\n"
                + "      </actions></screen></screens></application></applications></installerGui>\n";
        Path project = dir.resolve("hello.install4j");
        // The block goes in before the first "  <mediaSets>", so the sample's media sets and
        // everything after them stay as they were.
        Files.writeString(project, Files.readString(new File(ProgramRun.home(), "samples/hello/hello.install4j").toPath())
                .replace("  <mediaSets>", installer + "  <mediaSets>"));

        ProgramRun run = ProgramRun.testMain(dir, IdeClipboard.class, project.toString());

        // The child prints "saved" only once the project no longer reports itself modified after
        // Save Project, so this output shows that every step ran.
        assertEquals("saved\n", run.out, run.toString());
        String saved = Files.readString(project);
        List<String> ids = new ArrayList<>();
        // DOTALL lets the lazy .*? cross lines up to the nearest </action>, so each match and its
        // script check cover one action only.
        Matcher actions = Pattern.compile("<action name=\"\" id=\"(\\d+)\" [^>]*beanClass=\"" + action + "\".*?</action>", Pattern.DOTALL).matcher(saved);
        while (actions.find()) {
            ids.add(actions.group(1));
            assertTrue(actions.group().contains("<string>return true;</string>"), actions.group());
        }
        assertEquals(2, ids.size(), saved);
        // The pasted copy must get a fresh id, while the cut and paste must keep 26.
        assertTrue(ids.contains("26") && !ids.get(0).equals(ids.get(1)), saved);
        assertFalse(saved.contains("targetId=\"26\""), saved);
    }
}
