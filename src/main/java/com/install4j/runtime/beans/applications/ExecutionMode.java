package com.install4j.runtime.beans.applications;

/**
 * Mode in which an installer application runs.
 */
public enum ExecutionMode {
    UNATTENDED_WITH_PROGRESS
}
