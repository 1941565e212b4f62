/*
 * Each source carries a label, which toString returns instead of the constant name, for example
 * "File" for FILE.
 */
package com.install4j.runtime.beans.screens.components;

/**
 * Where a displayed text comes from.
 */
public enum TextSource {
    DIRECT("Direct entry"),
    FILE("File");

    private final String verbose;

    TextSource(String verbose) {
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
