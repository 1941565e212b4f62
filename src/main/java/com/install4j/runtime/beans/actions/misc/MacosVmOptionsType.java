package com.install4j.runtime.beans.actions.misc;

/**
 * Location of the .vmoptions file of a macOS application bundle.
 */
public enum MacosVmOptionsType {
    OUTSIDE_BUNDLE("Next to the application bundle"),
    INSIDE_BUNDLE("Inside the application bundle");

    private final String verbose;

    MacosVmOptionsType(String verbose) {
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
