/*
 * Stores a registry root, key name, value name and an only-if-empty flag for deleting a registry
 * item. The root starts as HKEY_CURRENT_USER, both names start empty, and every setter stores its
 * argument without a check.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.api.windows.RegistryRoot;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "delete registry item" action as the IDE edits and stores it.
 */
public class DeleteRegistryItemAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private RegistryRoot registryRoot = RegistryRoot.HKEY_CURRENT_USER;
    private String keyName = "";
    private String valueName = "";
    /**
     * Starts true; it is a plain flag, and setting it changes no other field.
     */
    private boolean onlyIfEmpty = true;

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

    public boolean isOnlyIfEmpty() {
        return onlyIfEmpty;
    }

    public void setOnlyIfEmpty(boolean onlyIfEmpty) {
        this.onlyIfEmpty = onlyIfEmpty;
    }
}
