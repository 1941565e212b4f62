/*
 * Holds the settings for writing one key/value pair under a package, plus the write root. All four
 * properties are plain fields with no validation: the text fields start as "" and the root starts
 * as USER_SPECIFIC.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "set preference key" action as the IDE edits and stores it.
 */
public class SetPreferenceKeyAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private String packageName = "";
    private String key = "";
    private String value = "";
    /**
     * Same default as in SaveInstallerVariablesAction, so both writer beans target the current
     * user unless changed.
     */
    private PreferenceWriteType preferenceWriteType = PreferenceWriteType.USER_SPECIFIC;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public PreferenceWriteType getPreferenceWriteType() {
        return preferenceWriteType;
    }

    public void setPreferenceWriteType(PreferenceWriteType preferenceWriteType) {
        this.preferenceWriteType = preferenceWriteType;
    }
}
