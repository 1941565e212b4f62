/*
 * Lists three choices of preference root, each with a display label. Both toString and getVerbose
 * return the label, so string conversion shows "Current user" and not USER, while name() still
 * gives the constant name.
 */
package com.install4j.runtime.beans.actions.registry;

/**
 * Preference roots from which an item is deleted.
 */
public enum PreferenceDeleteType {
    USER("Current user"),
    SYSTEM("All users"),
    USER_AND_SYSTEM("Current user and all users");

    private final String verbose;

    PreferenceDeleteType(String verbose) {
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
