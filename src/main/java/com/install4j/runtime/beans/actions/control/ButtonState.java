/*
 * The three states a wizard button can be set to, each carrying display text.
 */
package com.install4j.runtime.beans.actions.control;

/**
 * New state of a wizard button.
 */
public enum ButtonState {
    ENABLED("Enabled"),
    DISABLED("Disabled"),
    HIDDEN("Hidden");

    private final String verbose;

    ButtonState(String verbose) {
        this.verbose = verbose;
    }

    public String getVerbose() {
        return verbose;
    }

    /**
     * Returns the same text as getVerbose, so lists and combo boxes show the readable name.
     */
    @Override
    public String toString() {
        return verbose;
    }
}
