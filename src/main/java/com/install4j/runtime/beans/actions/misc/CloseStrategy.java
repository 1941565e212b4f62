package com.install4j.runtime.beans.actions.misc;

/**
 * What the check for running processes does when processes are still running.
 */
public enum CloseStrategy {
    USER("Ask user to close"),
    SOFT_CLOSE("Try soft close"),
    FORCE_CLOSE("Force close"),
    FAIL("Fail");

    private final String verbose;

    CloseStrategy(String verbose) {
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
