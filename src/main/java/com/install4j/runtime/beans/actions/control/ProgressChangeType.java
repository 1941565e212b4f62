package com.install4j.runtime.beans.actions.control;

/**
 * How a progress change is applied to the progress bar.
 */
public enum ProgressChangeType {
    SET_PERCENT,
    ADD_PERCENT,
    SET_TIMER
}
