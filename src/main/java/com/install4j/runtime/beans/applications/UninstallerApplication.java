package com.install4j.runtime.beans.applications;

import java.io.File;

/**
 * The uninstaller application. By default its executable "uninstall" is in the installation directory.
 */
public class UninstallerApplication extends ApplicationWithPath {

    public UninstallerApplication() {
        setExecutableName("uninstall");
        setExecutableDirectory(new File("."));
    }
}
