package com.melmedor;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Execute;
import org.apache.tools.ant.taskdefs.condition.Os;

/**
 * Ant task base that runs a command-line executable of a program's home directory
 * (HOME/bin/NAME). The home directory is the Ant property or system property
 * EXECUTABLE_NAME.home (e.g. install4j.home), or else the parent of the directory of the jar
 * this task was loaded from. The executable gets the common options and the project file; a
 * non-zero exit status fails the build. Tasks that override execute() call super.execute() for
 * the check of the executable and run their own command.
 */
public abstract class ShellExecTask extends Task {

    private File projectFile;
    private boolean verbose;
    private boolean quiet;
    private boolean test;
    private String release;
    private String destination;

    /**
     * Name of the program whose home directory holds the executable.
     */
    protected abstract String getExecutableName();

    protected abstract String getWindowsExecutableName();

    protected abstract String getUnixExecutableName();

    /**
     * Adds the task's own arguments, which come after the common options and before the
     * project file.
     */
    protected void addExtraArgs(List args) {
    }

    public void setProjectFile(File projectFile) {
        this.projectFile = projectFile;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    protected boolean isWindows() {
        return Os.isFamily(Os.FAMILY_WINDOWS);
    }

    /**
     * The executable in the home directory's bin directory; fails the build if it is missing.
     */
    protected File getExecutable() throws BuildException {
        File home = getHomeDirectory();
        File executable = new File(new File(home, "bin"), isWindows() ? getWindowsExecutableName() : getUnixExecutableName());
        if (!executable.isFile()) {
            throw new BuildException("cannot find the executable " + executable + " of the " + getExecutableName()
                    + " installation; set the property " + getExecutableName() + ".home for task " + getTaskName());
        }
        return executable;
    }

    private File getHomeDirectory() throws BuildException {
        String propertyName = getExecutableName() + ".home";
        String home = getProject() != null ? getProject().getProperty(propertyName) : null;
        if (home == null) {
            home = System.getProperty(propertyName);
        }
        if (home != null) {
            return getProject() != null ? getProject().resolveFile(home) : new File(home);
        }
        CodeSource source = ShellExecTask.class.getProtectionDomain().getCodeSource();
        if (source != null && source.getLocation() != null) {
            try {
                File jar = new File(source.getLocation().toURI());
                if (jar.isFile() && jar.getAbsoluteFile().getParentFile().getParentFile() != null) {
                    return jar.getAbsoluteFile().getParentFile().getParentFile();
                }
            } catch (URISyntaxException e) {
                // reported below
            } catch (IllegalArgumentException e) {
                // reported below
            }
        }
        throw new BuildException("cannot find the " + getExecutableName() + " installation; set the property " + propertyName
                + " for task " + getTaskName());
    }

    @Override
    public void execute() throws BuildException {
        File executable = getExecutable();
        if (runsOwnCommand()) {
            return;
        }
        if (projectFile == null) {
            throw new BuildException("property \"projectfile\" must be set for task " + getTaskName());
        }
        if (!projectFile.isFile()) {
            throw new BuildException("the project file " + projectFile + " does not exist");
        }
        List args = new ArrayList();
        if (!isWindows()) {
            args.add("/bin/sh");
        }
        args.add(executable.getPath());
        if (verbose) {
            args.add("-v");
        }
        if (quiet) {
            args.add("-q");
        }
        if (test) {
            args.add("-t");
        }
        if (release != null) {
            args.add("-r");
            args.add(release);
        }
        if (destination != null) {
            args.add("-d");
            args.add(destination);
        }
        addExtraArgs(args);
        args.add(projectFile.getPath());
        Execute.runCommand(this, (String[]) args.toArray(new String[args.size()]));
    }

    /**
     * True for a subclass that overrides execute() with its own command.
     */
    private boolean runsOwnCommand() {
        try {
            return getClass().getMethod("execute").getDeclaringClass() != ShellExecTask.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
