package com.install4j.runtime.beans.applications;

import java.io.File;

/**
 * An installer application with its own executable in the installation directory.
 */
public abstract class ApplicationWithPath extends Application {

    private String executableName = "";
    private File executableDirectory;
    private String unixMode = "755";

    public String getExecutableName() {
        return executableName;
    }

    public void setExecutableName(String executableName) {
        this.executableName = executableName;
    }

    public File getExecutableDirectory() {
        return executableDirectory;
    }

    public void setExecutableDirectory(File executableDirectory) {
        this.executableDirectory = executableDirectory;
    }

    public String getUnixMode() {
        return unixMode;
    }

    public void setUnixMode(String unixMode) {
        this.unixMode = unixMode;
    }

    /**
     * The directory of the executable relative to the installation directory; the ".install4j"
     * directory if no executable directory is set.
     */
    public String getUsedExecutableDirectory() {
        String directory = executableDirectory == null ? "" : executableDirectory.getPath().trim();
        return directory.length() == 0 ? ".install4j" : directory;
    }

    /**
     * The path of the executable relative to the installation directory, without a file extension.
     */
    public String getUsedExecutablePath() {
        String directory = getUsedExecutableDirectory();
        return directory.equals(".") ? executableName : directory + File.separator + executableName;
    }
}
