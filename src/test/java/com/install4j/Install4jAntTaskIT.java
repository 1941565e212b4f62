package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The installer builder's Ant task in a build.xml run by Ant: the options it hands to the home
 * directory's install4jc (here a script that writes down its arguments), and with the real home
 * directory the compiler's refusal without a licence key failing the build, after it has taken the
 * plain-output flag and the JVM options.
 */
class Install4jAntTaskIT {

    @TempDir
    Path dir;

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Test
    void attributesAndNestedElementsBecomeCompilerOptions() throws Exception {
        Path home = dir.resolve("home");
        Files.createDirectories(home.resolve("bin"));
        Files.writeString(home.resolve("bin/install4jc"), "printf '%s\\n' \"$@\" > \"" + dir.resolve("args") + "\"\n");
        runBuild(home, "<install4j projectfile=\"hello.install4j\" release=\"2.0\" disableCompression=\"true\" disableSigning=\"true\""
                + " buildIds=\"4,5\" mediaTypes=\"windows\">"
                + "<variable prefix=\"4\" name=\"a\" value=\"1\"/><variable name=\"b\" value=\"\"/></install4j>");
        assertEquals(List.of("-r", "2.0", "-n", "-u", "-b", "4,5", "-m", "windows", "-D", "4:a=1,b=", dir.resolve("hello.install4j").toString()),
                Files.readAllLines(dir.resolve("args")), log.toString());
    }

    @Test
    void withoutLicenceKeyTheBuildFails() throws Exception {
        assertThrows(BuildException.class, () -> runBuild(ProgramRun.home().toPath(), "<install4j projectfile=\"hello.install4j\" plainoutput=\"true\">"
                + "<jvmoption value=\"-Xmx256m\"/><jvmoption value=\"-XshowSettings:vm\"/></install4j>"));
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("Please run the command line executable with the -L [license key] option"), log.toString());
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("Max. Heap Size: 256.00M"), "the JVM options reach install4jc's JVM\n" + log);
    }

    private void runBuild(Path home, String task) throws Exception {
        Files.writeString(dir.resolve("hello.install4j"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<install4j transformSequenceNumber=\"4\" />\n");
        Path buildFile = dir.resolve("build.xml");
        Files.writeString(buildFile, "<project name=\"hello\" default=\"media\">\n"
                + "  <taskdef name=\"install4j\" classname=\"com.install4j.Install4jAntTask\"/>\n"
                + "  <target name=\"media\">" + task + "</target>\n</project>\n");
        Project project = new Project();
        DefaultLogger logger = new DefaultLogger();
        PrintStream out = new PrintStream(log, true, StandardCharsets.UTF_8);
        logger.setOutputPrintStream(out);
        logger.setErrorPrintStream(out);
        logger.setMessageOutputLevel(Project.MSG_INFO);
        project.addBuildListener(logger);
        project.setUserProperty("install4j.home", home.toString());
        project.setUserProperty("user.home", dir.toString());
        project.init();
        project.setBaseDir(dir.toFile());
        ProjectHelper.configureProject(project, buildFile.toFile());
        project.executeTarget(project.getDefaultTarget());
    }
}
