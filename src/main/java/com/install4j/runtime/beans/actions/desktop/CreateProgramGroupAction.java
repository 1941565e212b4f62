/*
 * Holds the settings for a program group: its name and categories, an uninstaller entry, Unix
 * symlinks and menu entries, default launcher links and a list of entry configurations. Most flags
 * start true; only failForSymlinksNotCreated starts false. linkDirectory starts as /usr/local/bin.
 * The getters return live references, so the list handed out by getProgramGroupEntryConfigs is the
 * stored one, and changes to it change this object.
 */
package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration of the "create program group" action as the IDE edits and stores it.
 */
public class CreateProgramGroupAction extends AbstractInstallAction implements SystemLoaded {

    private String categories = "";
    private String programGroupName = "";
    private boolean allUsers = true;
    private boolean addUninstaller = true;
    /**
     * Empty by default, and kept whether addUninstaller is true or false.
     */
    private String uninstallerMenuName = "";
    private boolean unixSymlinks = true;
    /**
     * The only string with a non-empty default. It is held as text, not as a File, and is not
     * checked for existence.
     */
    private String linkDirectory = "/usr/local/bin";
    private boolean failForSymlinksNotCreated;
    private boolean unixMenuEntries = true;
    private boolean addDefaultLauncherLinks = true;
    /**
     * A raw List, so elements of any type can be added. Each instance starts with its own empty
     * ArrayList.
     */
    private List programGroupEntryConfigs = new ArrayList();

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getProgramGroupName() {
        return programGroupName;
    }

    public void setProgramGroupName(String programGroupName) {
        this.programGroupName = programGroupName;
    }

    public boolean isAllUsers() {
        return allUsers;
    }

    public void setAllUsers(boolean allUsers) {
        this.allUsers = allUsers;
    }

    public boolean isAddUninstaller() {
        return addUninstaller;
    }

    public void setAddUninstaller(boolean addUninstaller) {
        this.addUninstaller = addUninstaller;
    }

    public String getUninstallerMenuName() {
        return uninstallerMenuName;
    }

    public void setUninstallerMenuName(String uninstallerMenuName) {
        this.uninstallerMenuName = uninstallerMenuName;
    }

    public boolean isUnixSymlinks() {
        return unixSymlinks;
    }

    public void setUnixSymlinks(boolean unixSymlinks) {
        this.unixSymlinks = unixSymlinks;
    }

    public String getLinkDirectory() {
        return linkDirectory;
    }

    public void setLinkDirectory(String linkDirectory) {
        this.linkDirectory = linkDirectory;
    }

    public boolean isFailForSymlinksNotCreated() {
        return failForSymlinksNotCreated;
    }

    public void setFailForSymlinksNotCreated(boolean failForSymlinksNotCreated) {
        this.failForSymlinksNotCreated = failForSymlinksNotCreated;
    }

    public boolean isUnixMenuEntries() {
        return unixMenuEntries;
    }

    public void setUnixMenuEntries(boolean unixMenuEntries) {
        this.unixMenuEntries = unixMenuEntries;
    }

    public boolean isAddDefaultLauncherLinks() {
        return addDefaultLauncherLinks;
    }

    public void setAddDefaultLauncherLinks(boolean addDefaultLauncherLinks) {
        this.addDefaultLauncherLinks = addDefaultLauncherLinks;
    }

    public List getProgramGroupEntryConfigs() {
        return programGroupEntryConfigs;
    }

    /**
     * Stores the given list itself without copying it, so later changes made by the caller show
     * through here. Null is accepted too.
     */
    public void setProgramGroupEntryConfigs(List programGroupEntryConfigs) {
        this.programGroupEntryConfigs = programGroupEntryConfigs;
    }
}
