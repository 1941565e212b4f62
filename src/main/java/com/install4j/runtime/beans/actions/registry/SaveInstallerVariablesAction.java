/*
 * Holds the settings for storing a list of installer variable names under a package: the package
 * name, the write root and the names themselves. The setters keep what they are given, including
 * null.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "save installer variables" action as the IDE edits and stores it.
 */
public class SaveInstallerVariablesAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private String packageName = "";
    /**
     * The write root defaults to USER_SPECIFIC, while the read beans default to SYSTEM_THEN_USER.
     */
    private PreferenceWriteType preferenceWriteType = PreferenceWriteType.USER_SPECIFIC;
    /**
     * An empty array, not null, by default. getInstallerVariables returns this same array object,
     * so changing an element through the getter changes the bean.
     */
    private String[] installerVariables = new String[0];

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public PreferenceWriteType getPreferenceWriteType() {
        return preferenceWriteType;
    }

    public void setPreferenceWriteType(PreferenceWriteType preferenceWriteType) {
        this.preferenceWriteType = preferenceWriteType;
    }

    public String[] getInstallerVariables() {
        return installerVariables;
    }

    public void setInstallerVariables(String[] installerVariables) {
        this.installerVariables = installerVariables;
    }
}
