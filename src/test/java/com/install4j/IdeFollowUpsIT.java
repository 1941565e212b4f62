/*
 * Each test copies hello.install4j from the home's samples into a fresh directory. It splices an
 * installerGui element in just before "  <mediaSets>" and runs IdeFollowUps with a command word.
 * The preview test builds a form screen with id 26 that holds one text field component. The
 * privileges test builds an installation screen that already has a Request privileges action (id
 * 26) next to a Run script action (id 27). The IDE run selects id 27 and offers a Start a service
 * action beside it.
 */
package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The IDE's form preview and the checks of an added action, walked through the IDE's own views
 * (IdeFollowUps, in a process of its own) on a copy of the home's sample project.
 */
class IdeFollowUpsIT {

    @TempDir
    Path dir;

    Path project;

    @BeforeEach
    void copySampleProject() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        project = dir.resolve("hello.install4j");
        // Unlike the other IDE tests, this copies the file directly; Files.copy succeeds because
        // each test gets a new temporary directory.
        Files.copy(new File(ProgramRun.home(), "samples/hello/hello.install4j").toPath(), project);
    }

    @Test
    void thePreviewShowsTheFormsComponentsAndCloses() throws Exception {
        String form = "com.install4j.runtime.beans.screens.FormScreen";
        String field = "com.install4j.runtime.beans.formcomponents.TextfieldComponent";
        String installer = "  <installerGui><applications>\n"
                + "    <application id=\"installer\" beanClass=\"com.install4j.runtime.beans.applications.InstallerApplication\"><screens>\n"
                + "      <screen id=\"26\" beanClass=\"" + form + "\"><serializedBean><java class=\"java.beans.XMLDecoder\"><object class=\"" + form + "\" /></java></serializedBean>\n"
                + "        <formComponents><formComponent id=\"27\" beanClass=\"" + field + "\"><serializedBean><java class=\"java.beans.XMLDecoder\"><object class=\"" + field + "\" /></java></serializedBean></formComponent></formComponents>\n"
                + "      </screen></screens></application></applications></installerGui>\n";
        // The installer element must come before mediaSets; if the sample lacks that exact text,
        // nothing is inserted.
        Files.writeString(project, Files.readString(project).replace("  <mediaSets>", installer + "  <mediaSets>"));

        ProgramRun run = ProgramRun.testMain(dir, IdeFollowUps.class, "preview", project.toString());

        // The report lists the form panel's labels and then the dialog's buttons. Exact equality
        // means one label, "Text field", and one button, "Close". The exit code is not checked
        // here.
        assertEquals("form: [Text field] button [Close]\n", run.out, run.toString());
    }

    @Test
    void aServiceActionAddsRequestPrivilegesToStartupThoughAScreenHasOne() throws Exception {
        String action = "com.install4j.runtime.beans.actions.";
        String installer = "  <installerGui><applications>\n"
                + "    <application id=\"installer\" beanClass=\"com.install4j.runtime.beans.applications.InstallerApplication\"><screens>\n"
                + "      <screen id=\"11\" beanClass=\"com.install4j.runtime.beans.screens.InstallationScreen\"><actions>\n"
                + "        <action id=\"26\" beanClass=\"" + action + "misc.RequestPrivilegesAction\" />\n"
                + "        <action id=\"27\" beanClass=\"" + action + "control.RunScriptAction\" />\n"
                + "      </actions></screen></screens></application></applications></installerGui>\n";
        Files.writeString(project, Files.readString(project).replace("  <mediaSets>", installer + "  <mediaSets>"));

        ProgramRun run = ProgramRun.testMain(dir, IdeFollowUps.class, "privileges", project.toString());

        assertEquals(0, run.exitCode, run.toString());
        // endsWith leaves any question lines printed before the outcome unchecked. The Startup
        // node must end with exactly one Request privileges action, with all privileges requested,
        // even though the screen already has one.
        assertTrue(run.out.endsWith("outcome=accepted\nstartup: requestPrivileges(all=true)\n"), run.toString());
    }
}
