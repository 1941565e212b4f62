/*
 * Holds the two settings of the uninstall-previous action, an installation directory and whether
 * to act only on the same application ID, through plain getters and setters.
 */
package com.install4j.runtime.beans.actions;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "uninstall previous" action as the IDE edits and stores it.
 */
public class UninstallPreviousAction extends AbstractInstallAction implements SystemLoaded {

    /**
     * Empty string by default, not null.
     */
    private String installationDirectory = "";
    /**
     * Starts on for every new instance.
     */
    private boolean onlyIfSameApplicationId = true;

    public String getInstallationDirectory() {
        return installationDirectory;
    }

    public void setInstallationDirectory(String installationDirectory) {
        this.installationDirectory = installationDirectory;
    }

    public boolean isOnlyIfSameApplicationId() {
        return onlyIfSameApplicationId;
    }

    public void setOnlyIfSameApplicationId(boolean onlyIfSameApplicationId) {
        this.onlyIfSameApplicationId = onlyIfSameApplicationId;
    }
}
