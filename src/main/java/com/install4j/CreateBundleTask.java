/*
 * Ant task that runs the createbundle tool on a Java home. The setters take the task's attributes,
 * and execute lets the ShellExecTask parent run first. It then insists on javaHome, builds the
 * command line and runs it through Execute.runCommand.
 */
package com.install4j;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.taskdefs.Execute;

import com.melmedor.ShellExecTask;

public class CreateBundleTask extends ShellExecTask {

    private File javaHome;
    private File outputFile;
    private String version;
    private String bundleId;

    public void setJavaHome(File javaHome) {
        this.javaHome = javaHome;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    @Override
    protected String getExecutableName() {
        return "install4j";
    }

    @Override
    protected String getWindowsExecutableName() {
        return "createbundle.exe";
    }

    @Override
    protected String getUnixExecutableName() {
        return "createbundle";
    }

    @Override
    public void execute() throws BuildException {
        super.execute();

        // Checked after super.execute, so the parent's own checks come first; the message calls
        // the attribute javahome.
        if (javaHome == null) {
            throw new BuildException("property \"javahome\" must be set for task " + getTaskName());
        }
        Execute.runCommand(this, buildCommandLine());
    }

    private String[] buildCommandLine() throws BuildException {
        List commandLine = new ArrayList();
        // Off Windows the createbundle executable is started through /bin/sh, so its path becomes
        // an argument of the shell.
        if (!isWindows()) {
            commandLine.add("/bin/sh");
        }
        commandLine.add(getExecutable().getPath());
        if (outputFile != null) {
            commandLine.add("-o");
            commandLine.add(outputFile.getPath());
        }
        if (version != null) {
            commandLine.add("-v");
            commandLine.add(version);
        }
        if (bundleId != null) {
            commandLine.add("-i");
            commandLine.add(bundleId);
        }
        // The Java home is always the last, positional argument; for example, with only the
        // version 1.0 set on Unix, the command is /bin/sh <executable> -v 1.0 <javaHome>.
        commandLine.add(javaHome.getPath());

        return (String[]) commandLine.toArray(new String[commandLine.size()]);
    }
}
