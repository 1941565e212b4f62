package com.melmedor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Ant task com.melmedor.Exe4jcCommandLine in a build.xml run by Ant, with the home directory
 * given as the property exe4j.home; the task runs the home directory's exe4jc.
 */
class Exe4jcAntTaskIT {

    @TempDir
    Path dir;

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Test
    void taskCompilesTheLauncher() throws Exception {
        runBuild("<exe4j projectfile=\"hello.melmedor\" verbose=\"true\" release=\"1.2.3\"/>");
        String output = log.toString(StandardCharsets.UTF_8);
        assertTrue(output.contains("Overriding application version with 1.2.3"), output);
        assertTrue(output.contains("Compiled executable for Hello"), output);
        assertTrue(Files.size(dir.resolve("out/hello.exe")) > 0, output);
    }

    @Test
    void requireLicenseFailsTheBuildWithoutKey() throws Exception {
        assertThrows(BuildException.class, () -> runBuild("<exe4j projectfile=\"hello.melmedor\" requireLicense=\"true\"/>"));
        assertFalse(Files.exists(dir.resolve("out")), log.toString(StandardCharsets.UTF_8));
    }

    private void runBuild(String task) throws Exception {
        Files.writeString(dir.resolve("hello.melmedor"), CommandLineCompilerIT.CONFIG);
        Path buildFile = dir.resolve("build.xml");
        Files.writeString(buildFile, """
                <project name="hello" default="launcher">
                  <taskdef name="exe4j" classname="com.melmedor.Exe4jcCommandLine">
                    <classpath><fileset dir="${exe4j.home}/lib" includes="*.jar"/></classpath>
                  </taskdef>
                  <target name="launcher">
                    TASK
                  </target>
                </project>
                """.replace("TASK", task));
        Project project = new Project();
        DefaultLogger logger = new DefaultLogger();
        PrintStream out = new PrintStream(log, true, StandardCharsets.UTF_8);
        logger.setOutputPrintStream(out);
        logger.setErrorPrintStream(out);
        logger.setMessageOutputLevel(Project.MSG_INFO);
        project.addBuildListener(logger);
        project.setUserProperty("exe4j.home", Exe4jcRun.home().getPath());
        project.init();
        project.setBaseDir(dir.toFile());
        ProjectHelper.configureProject(project, buildFile.toFile());
        project.executeTarget(project.getDefaultTarget());
    }
}
