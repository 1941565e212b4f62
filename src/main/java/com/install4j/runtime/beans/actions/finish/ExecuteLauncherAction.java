/*
 * Stores which launcher to run, given by its identifier, and the single argument string to pass to
 * it; both start as empty strings, not null, and the setters store any value without a check.
 */
package com.install4j.runtime.beans.actions.finish;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "execute launcher" action as the IDE edits and stores it.
 */
public class ExecuteLauncherAction extends AbstractInstallAction implements SystemLoaded {

    private String launcherId = "";
    private String arguments = "";

    public String getLauncherId() {
        return launcherId;
    }

    public void setLauncherId(String launcherId) {
        this.launcherId = launcherId;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }
}
