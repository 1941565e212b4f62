package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.melmedor.InstallerBuild;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The property panels of the IDE's Screens & Actions view and of its Configure Form Components
 * dialog (IdePropertyPanels, needs a display), each on a copy of the sample project, saved in the
 * IDE and built by the command-line compiler.
 */
class IdePropertyPanelsIT {

    @TempDir
    Path dir;

    Path project;

    @BeforeEach
    void copySample() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        project = ProgramRun.copySample(dir);
    }

    @Test
    void aTextFieldTickedInTheCheckBoxsCouplingTabIsSavedAndBuilt() throws Exception {
        ProgramRun run = ProgramRun.testMain(dir, IdePropertyPanels.class, "coupling", project.toString());
        assertTrue(run.out.matches("tabs=Properties,Coupled Form Components\nselected=com.install4j.runtime.beans.formcomponents.TextfieldComponent"
                + " properties=[1-9]\\d*\nsaved\n"), run.toString());
        Matcher textField = Pattern.compile("id=\"(\\d+)\"[^>]*beanClass=\"com.install4j.runtime.beans.formcomponents.TextfieldComponent\"")
                .matcher(Files.readString(project));
        assertTrue(textField.find(), Files.readString(project));
        String coupled = "(?s).*CheckboxComponent.*<void property=\"coupledComponentIds\">\\s*<void method=\"add\">\\s*<string>"
                + textField.group(1) + "</string>.*";
        assertTrue(Files.readString(project).matches(coupled), Files.readString(project));
        assertTrue(builtParams().matches(coupled));
    }

    @Test
    void aComponentInAFolderIsOfferedToTheDownloadActionSavedAndBuilt() throws Exception {
        Files.writeString(project, Files.readString(project).replace("  </files>", "    <components><folder name=\"Optional\" id=\"500\"><components>"
                + "<component name=\"Extras\" id=\"501\" downloadable=\"true\" /></components></folder></components>\n  </files>"));
        ProgramRun run = ProgramRun.testMain(dir, IdePropertyPanels.class, "folder", project.toString());
        assertTrue(run.out.matches("com.install4j.runtime.beans.applications.InstallerApplication properties=[1-9]\\d*\n"
                + "com.install4j.runtime.beans.screens.InstallationScreen properties=[1-9]\\d*\n"
                + "offered=\\[Select an installation component\\],Extras\nsaved\n"), run.toString());
        String action = "(?s).*DownloadAndInstallComponentAction\">\\s*<void property=\"componentId\">\\s*<string>501</string>.*";
        assertTrue(Files.readString(project).matches(action), Files.readString(project));
        assertTrue(builtParams().matches(action));
    }

    private String builtParams() throws Exception {
        ProgramRun build = ProgramRun.testMain(dir, InstallerBuild.class, project.toString());
        assertEquals(0, build.exitCode, build.toString());
        try (ZipFile zip = new ZipFile(dir.resolve("media/hello_windows_1_0.zip").toFile())) {
            return new String(zip.getInputStream(zip.getEntry("hello/.install4j/i4jparams.conf")).readAllBytes());
        }
    }
}
