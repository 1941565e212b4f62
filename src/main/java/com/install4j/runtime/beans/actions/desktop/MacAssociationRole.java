package com.install4j.runtime.beans.actions.desktop;

/**
 * Role of an application for a file type on macOS.
 */
public enum MacAssociationRole {
    EDITOR("Editor"),
    VIEWER("Viewer"),
    SHELL("Shell"),
    NONE("None");

    private final String verbose;

    MacAssociationRole(String verbose) {
        this.verbose = verbose;
    }

    public String getVerbose() {
        return verbose;
    }

    @Override
    public String toString() {
        return verbose;
    }
}
