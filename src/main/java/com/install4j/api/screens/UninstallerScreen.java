package com.install4j.api.screens;

/**
 * A screen that is shown by an uninstaller.
 */
public interface UninstallerScreen extends Screen {
}
