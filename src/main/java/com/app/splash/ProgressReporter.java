/*
 * Interface for reporting a status message, percent done and completion.
 */
package com.app.splash;

public interface ProgressReporter {
    public void setStatusMessage(String message);

    public int getPercentDone();

    public void finish();
}
