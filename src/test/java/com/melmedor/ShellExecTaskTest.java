package com.melmedor;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the Ant task checks before it runs the home directory's exe4jc.
 */
class ShellExecTaskTest {

    @TempDir
    Path dir;

    private Exe4jcCommandLine task(Path home) {
        Project project = new Project();
        project.init();
        project.setBaseDir(dir.toFile());
        project.setUserProperty("exe4j.home", home.toString());
        Exe4jcCommandLine task = new Exe4jcCommandLine();
        task.setProject(project);
        task.setTaskName("exe4j");
        return task;
    }

    @Test
    void homeWithoutExecutableFailsTheBuild() {
        Exe4jcCommandLine task = task(dir.resolve("no-home"));
        task.setProjectFile(dir.resolve("hello.melmedor").toFile());
        BuildException e = assertThrows(BuildException.class, task::execute);
        assertTrue(e.getMessage().startsWith("cannot find the executable"), e.getMessage());
        assertTrue(e.getMessage().contains("exe4j.home"), e.getMessage());
    }

    @Test
    void missingProjectFileFailsTheBuild() throws Exception {
        Path home = dir.resolve("home");
        Files.createDirectories(home.resolve("bin"));
        Files.writeString(home.resolve("bin/exe4jc"), "exit 0\n");
        Exe4jcCommandLine task = task(home);
        assertTrue(assertThrows(BuildException.class, task::execute).getMessage().contains("\"projectfile\" must be set"));
        task.setProjectFile(dir.resolve("nothere.melmedor").toFile());
        assertTrue(assertThrows(BuildException.class, task::execute).getMessage().contains("does not exist"));
    }
}
