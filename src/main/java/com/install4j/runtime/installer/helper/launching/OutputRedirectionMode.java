package com.install4j.runtime.installer.helper.launching;

/**
 * Destination of the output of a launched executable.
 */
public enum OutputRedirectionMode {
    NONE(false),
    // the output is only complete once the process has ended, so the variable can be set only then
    VARIABLE(true),
    FILE(false);

    private final boolean waitRequired;

    OutputRedirectionMode(boolean waitRequired) {
        this.waitRequired = waitRequired;
    }

    public boolean isWaitRequired() {
        return waitRequired;
    }
}
