/*
 * Holds which trustee gets rights on a Windows registry key and which rights: a WindowsGroup, a
 * SID or account name, four right flags, a registry root and a key name. All members are plain
 * getters and setters that store values without a check; nothing here grants any right.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.api.windows.RegistryRoot;
import com.install4j.runtime.beans.SystemLoaded;
import com.install4j.runtime.beans.actions.files.WindowsGroup;

/**
 * Configuration of the "add registry rights" action as the IDE edits and stores it.
 */
public class AddRegistryRightsAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private WindowsGroup group = WindowsGroup.EVERYONE;
    /**
     * Held alongside group at all times; it starts empty and is stored even when group is not
     * SID_OR_ACCOUNT_NAME.
     */
    private String sidOrAccountName = "";
    /**
     * All four right flags start false, so a fresh action names no right. all is stored as its own
     * flag, and setting it does not change read, write or execute.
     */
    private boolean read;
    private boolean write;
    private boolean execute;
    private boolean all;
    private RegistryRoot registryRoot = RegistryRoot.HKEY_CURRENT_USER;
    private String keyName = "";

    public WindowsGroup getGroup() {
        return group;
    }

    public void setGroup(WindowsGroup group) {
        this.group = group;
    }

    public String getSidOrAccountName() {
        return sidOrAccountName;
    }

    public void setSidOrAccountName(String sidOrAccountName) {
        this.sidOrAccountName = sidOrAccountName;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isWrite() {
        return write;
    }

    public void setWrite(boolean write) {
        this.write = write;
    }

    public boolean isExecute() {
        return execute;
    }

    public void setExecute(boolean execute) {
        this.execute = execute;
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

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
}
