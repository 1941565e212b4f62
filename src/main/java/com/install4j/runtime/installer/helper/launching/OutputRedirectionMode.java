package com.install4j.runtime.installer.helper.launching;

/**
 * Destination of the output of a launched executable.
 */
public enum OutputRedirectionMode {
    NONE(false, "Do not redirect"),
    // the output is only complete once the process has ended, so the variable can be set only then
    VARIABLE(true, "To installer variable"),
    FILE(false, "To file");

    private final boolean waitRequired;
    private final String verbose;

    OutputRedirectionMode(boolean waitRequired, String verbose) {
        this.waitRequired = waitRequired;
        this.verbose = verbose;
    }

    public boolean isWaitRequired() {
        return waitRequired;
    }

    @Override
    public String toString() {
        return verbose;
    }
}
