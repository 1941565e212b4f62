/*
 * Lists the modes an installer application can run in, each with a readable label.
 */
package com.install4j.runtime.beans.applications;

/**
 * Mode in which an installer application runs.
 */
public enum ExecutionMode {
    GUI("GUI"),
    CONSOLE("Console"),
    UNATTENDED("Unattended"),
    UNATTENDED_WITH_PROGRESS("Unattended with progress dialog");

    private final String verbose;

    ExecutionMode(String verbose) {
        this.verbose = verbose;
    }

    /**
     * Returns the label, not the constant name, so valueOf needs name() rather than this text.
     */
    @Override
    public String toString() {
        return verbose;
    }
}
