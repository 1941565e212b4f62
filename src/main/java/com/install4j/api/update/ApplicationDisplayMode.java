package com.install4j.api.update;

/**
 * How the calling application interacts with the user while it checks for updates.
 */
public enum ApplicationDisplayMode {
    GUI,
    CONSOLE,
    UNATTENDED
}
