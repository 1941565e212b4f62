package com.install4j.api.context;

/**
 * Reports the progress of a long-running operation to the user.
 */
public interface ProgressInterface {

    void setPercentCompleted(int percent);
}
