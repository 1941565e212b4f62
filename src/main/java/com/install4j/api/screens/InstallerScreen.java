package com.install4j.api.screens;

/**
 * A screen that is shown by an installer.
 */
public interface InstallerScreen extends Screen {
}
