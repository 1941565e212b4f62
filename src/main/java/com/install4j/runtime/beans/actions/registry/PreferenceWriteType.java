/*
 * Lists three choices of write root, and toString returns the label instead of the constant name.
 * valueOf accepts only constant names such as USER_SPECIFIC, not labels like "Current user".
 */
package com.install4j.runtime.beans.actions.registry;

/**
 * Preference root to which values are written.
 */
public enum PreferenceWriteType {
    USER_SPECIFIC("Current user"),
    SYSTEM("All users"),
    SYSTEM_WITH_FALLBACK("All users, fall back to current user");

    private final String verbose;

    PreferenceWriteType(String verbose) {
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
