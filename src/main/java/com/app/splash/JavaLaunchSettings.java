package com.app.splash;

import java.io.File;

/**
 * A launcher kept inside another configuration: it supplies the launcher settings to build from,
 * the default executable name and directory, and the file that relative paths refer to.
 */
public interface JavaLaunchSettings {
    public JavaRuntimeSettings getLauncher();

    public String getExecutableName(boolean resolve);

    public String getDirectory(boolean resolve);

    /**
     * The file of the enclosing configuration; null while it has none.
     */
    public File getFile();
}
