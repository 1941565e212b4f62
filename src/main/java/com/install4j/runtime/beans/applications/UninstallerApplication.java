package com.install4j.runtime.beans.applications;

/**
 * The uninstaller application.
 */
public class UninstallerApplication extends ApplicationWithPath {
}
