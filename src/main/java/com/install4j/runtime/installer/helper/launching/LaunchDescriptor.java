package com.install4j.runtime.installer.helper.launching;

import java.io.File;

/**
 * What to start: a file, its arguments and the working directory.
 */
public class LaunchDescriptor {

    private final File file;
    private String[] arguments = new String[0];
    private File workingDirectory;

    public LaunchDescriptor(File file) {
        this.file = file;
    }

    public LaunchDescriptor arguments(String[] arguments) {
        this.arguments = arguments == null ? new String[0] : arguments;
        return this;
    }

    public LaunchDescriptor workingDirectory(File workingDirectory) {
        this.workingDirectory = workingDirectory;
        return this;
    }

    public File getFile() {
        return file;
    }

    public String[] getArguments() {
        return arguments;
    }

    /**
     * The working directory, or null for the one of the current process.
     */
    public File getWorkingDirectory() {
        return workingDirectory;
    }
}
