/*
 * Holds the settings for reading one Windows registry value into a variable: the root, the key
 * path, the value name, an optional fallback and the target variable name. As in the preference
 * read bean, useDefault and defaultValue are independent, and every setter stores its argument
 * without validation.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.api.windows.RegistryRoot;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "read registry value" action as the IDE edits and stores it.
 */
public class ReadRegistryValueAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * Defaults to HKEY_CURRENT_USER, whereas the preference read beans default to
     * SYSTEM_THEN_USER.
     */
    private RegistryRoot registryRoot = RegistryRoot.HKEY_CURRENT_USER;
    private String keyName = "";
    private String valueName = "";
    /**
     * Off by default. defaultValue keeps its own stored text whatever this flag says.
     */
    private boolean useDefault;
    private String defaultValue = "";
    private String variableName = "";

    public RegistryRoot getRegistryRoot() {
        return registryRoot;
    }

    public void setRegistryRoot(RegistryRoot registryRoot) {
        this.registryRoot = registryRoot;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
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

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }
}
