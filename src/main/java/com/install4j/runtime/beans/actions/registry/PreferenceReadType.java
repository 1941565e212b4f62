/*
 * Lists three choices of read root. Both getVerbose and toString return the label, but valueOf and
 * name() still work with constant names such as SYSTEM_THEN_USER, not labels.
 */
package com.install4j.runtime.beans.actions.registry;

/**
 * Preference roots from which values are read.
 */
public enum PreferenceReadType {
    USER("Current user"),
    SYSTEM("All users"),
    SYSTEM_THEN_USER("All users, then current user");

    private final String verbose;

    PreferenceReadType(String verbose) {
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
