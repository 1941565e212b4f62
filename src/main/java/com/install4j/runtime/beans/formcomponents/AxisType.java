/*
 * Names the two layout axes of a form component, each with a readable label that toString returns.
 */
package com.install4j.runtime.beans.formcomponents;

/**
 * Layout axis of a form component.
 */
public enum AxisType {
    HORIZONTAL("Horizontal"),
    VERTICAL("Vertical");

    private final String verbose;

    AxisType(String verbose) {
        this.verbose = verbose;
    }

    @Override
    public String toString() {
        return verbose;
    }
}
