package com.install4j.runtime.beans.applications;

/**
 * Requested execution level in the manifest of a Windows executable.
 */
public enum VistaExecutionLevel {
    AS_INVOKER("As invoker"),
    HIGHEST_AVAILABLE("Highest available"),
    REQUIRE_ADMINISTRATOR("Require administrator");

    private final String verbose;

    VistaExecutionLevel(String verbose) {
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
