/*
 * Holds the settings for a check on running programs: whether launchers count, extra executables,
 * what to do while some are still running, whether the user may ignore the check, a time-out and a
 * message. All values are plain fields that are read and written through getters and setters, with
 * no validation or logic.
 */
package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "check running processes" action as the IDE edits and stores it.
 */
public class CheckRunningProcessesAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private boolean includeLaunchers = true;
    /**
     * This is an empty array by default, so it is never null unless a caller sets null; the getter
     * returns it by reference.
     */
    private File[] additionalExecutables = new File[0];
    private CloseStrategy closeStrategy = CloseStrategy.USER;
    private boolean allowIgnore = true;
    /**
     * A plain int with no range check, so zero or negative values are stored as given.
     */
    private int timeOut = 5000;
    private String message = "";

    public boolean isIncludeLaunchers() {
        return includeLaunchers;
    }

    public void setIncludeLaunchers(boolean includeLaunchers) {
        this.includeLaunchers = includeLaunchers;
    }

    public File[] getAdditionalExecutables() {
        return additionalExecutables;
    }

    public void setAdditionalExecutables(File[] additionalExecutables) {
        this.additionalExecutables = additionalExecutables;
    }

    public CloseStrategy getCloseStrategy() {
        return closeStrategy;
    }

    public void setCloseStrategy(CloseStrategy closeStrategy) {
        this.closeStrategy = closeStrategy;
    }

    public boolean isAllowIgnore() {
        return allowIgnore;
    }

    public void setAllowIgnore(boolean allowIgnore) {
        this.allowIgnore = allowIgnore;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
