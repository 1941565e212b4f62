/*
 * Holds the two settings of this action as plain bean properties: the package name and which
 * preference roots to read. Each setter stores its argument unchanged and with no checks, and each
 * getter returns the stored value.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "load installer variables" action as the IDE edits and stores it.
 */
public class LoadInstallerVariablesAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * Starts as "" rather than null, so an untouched bean returns an empty name until
     * setPackageName is called.
     */
    private String packageName = "";
    /**
     * Defaults to SYSTEM_THEN_USER. Passing null to the setter replaces this default with null.
     */
    private PreferenceReadType preferenceReadType = PreferenceReadType.SYSTEM_THEN_USER;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public PreferenceReadType getPreferenceReadType() {
        return preferenceReadType;
    }

    public void setPreferenceReadType(PreferenceReadType preferenceReadType) {
        this.preferenceReadType = preferenceReadType;
    }
}
