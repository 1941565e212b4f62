package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.actions.AbstractUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "require installer privileges" action as the IDE edits and stores it.
 */
public class RequireInstallerPrivilegesAction extends AbstractUninstallAction implements SystemLoaded {

    private boolean failIfNotObtained = true;

    public boolean isFailIfNotObtained() {
        return failIfNotObtained;
    }

    public void setFailIfNotObtained(boolean failIfNotObtained) {
        this.failIfNotObtained = failIfNotObtained;
    }
}
