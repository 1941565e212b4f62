/*
 * Lists seven priority choices in declared order from DEFAULT through REALTIME. ordinal() follows
 * that order, with DEFAULT at 0 and REALTIME at 6, and both toString and getVerbose return the
 * label.
 */
package com.install4j.runtime.beans.actions.services;

/**
 * Base priority class of a Windows service.
 */
public enum WindowsPriority {
    DEFAULT("Default"),
    IDLE("Idle"),
    BELOW_NORMAL("Below normal"),
    NORMAL("Normal"),
    ABOVE_NORMAL("Above normal"),
    HIGH("High"),
    REALTIME("Realtime");

    private final String verbose;

    WindowsPriority(String verbose) {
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
