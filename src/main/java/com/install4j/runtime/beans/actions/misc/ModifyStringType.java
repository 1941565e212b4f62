package com.install4j.runtime.beans.actions.misc;

/**
 * How a string value (an environment variable, a class path) is modified.
 */
public enum ModifyStringType {
    SET("Set"),
    APPEND("Append"),
    PREPEND("Prepend"),
    REMOVE("Remove");

    private final String verbose;

    ModifyStringType(String verbose) {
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
