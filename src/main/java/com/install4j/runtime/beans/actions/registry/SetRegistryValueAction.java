/*
 * Holds the settings for writing one Windows registry value: the root, the key path, the value
 * name, the value text and whether to create the key. Setters store their arguments as given, and
 * getters return them.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.api.windows.RegistryRoot;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "set registry value" action as the IDE edits and stores it.
 */
public class SetRegistryValueAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * HKEY_CURRENT_USER by default, matching ReadRegistryValueAction, so a read bean and a write
     * bean left at their defaults name the same root.
     */
    private RegistryRoot registryRoot = RegistryRoot.HKEY_CURRENT_USER;
    private String keyName = "";
    private String valueName = "";
    /**
     * Held as a String. This bean carries no separate field for the value's type.
     */
    private String value = "";
    /**
     * The only boolean in this class. It starts true.
     */
    private boolean createKey = true;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCreateKey() {
        return createKey;
    }

    public void setCreateKey(boolean createKey) {
        this.createKey = createKey;
    }
}
