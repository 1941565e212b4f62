package com.install4j.runtime.beans.actions.control;

/**
 * How a progress change is applied to the progress bar.
 */
public enum ProgressChangeType {
    SET_PERCENT("Set percent value"),
    ADD_PERCENT("Add percent value"),
    SET_TIMER("Start timer");

    private final String verbose;

    ProgressChangeType(String verbose) {
        this.verbose = verbose;
    }

    @Override
    public String toString() {
        return verbose;
    }
}
