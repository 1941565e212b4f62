/*
 * Holds the settings of a preference read as bean properties: the package and key to look up, the
 * roots to search, an optional fallback and the name of the variable to fill. useDefault and
 * defaultValue are separate fields, so a default text can be stored while the flag is false, and
 * nothing here links the two. Setters store their arguments as given.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "read preference key" action as the IDE edits and stores it.
 */
public class ReadPreferenceKeyAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private String packageName = "";
    private String key = "";
    /**
     * False by default, so a new bean has the fallback switched off even though defaultValue is ""
     * rather than null.
     */
    private boolean useDefault;
    private String defaultValue = "";
    /**
     * Same default as in LoadInstallerVariablesAction, SYSTEM_THEN_USER.
     */
    private PreferenceReadType preferenceReadType = PreferenceReadType.SYSTEM_THEN_USER;
    private String variableName = "";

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

    public boolean isUseDefault() {
        return useDefault;
    }

    public void setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public PreferenceReadType getPreferenceReadType() {
        return preferenceReadType;
    }

    public void setPreferenceReadType(PreferenceReadType preferenceReadType) {
        this.preferenceReadType = preferenceReadType;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }
}
