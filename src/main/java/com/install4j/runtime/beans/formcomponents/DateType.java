package com.install4j.runtime.beans.formcomponents;

/**
 * Components of a date that a date field edits.
 */
public enum DateType {
    DATE("Date"),
    TIME("Time"),
    DATE_TIME("Date and time");

    private final String verbose;

    DateType(String verbose) {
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
