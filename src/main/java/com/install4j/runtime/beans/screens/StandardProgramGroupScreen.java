/*
 * Holds the settings of the installer-only program-group screen: the group name, a Unix symlink
 * switch with its link directory, switches letting the user change the enabled and all-users
 * choices, the choices themselves, and an existing-group warning. Title and subtitle are fixed
 * English strings. Every property is an unchecked getter/setter pair, and createComponent returns
 * a new empty JPanel.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "standard program group" screen as the IDE edits and stores it.
 */
public class StandardProgramGroupScreen extends AbstractInstallerScreen implements SystemLoaded {

    /**
     * Starts empty; unlike linkDirectory it has no preset value.
     */
    private String programGroupName = "";
    /**
     * Five of the six boolean fields, this one included, default to true; showWarningIfExists
     * alone starts false.
     */
    private boolean unixSymlinks = true;
    /**
     * The only non-empty String default in this class; a setter call replaces it outright.
     */
    private String linkDirectory = "/usr/local/bin";
    private boolean allowUserChangeEnabled = true;
    private boolean programGroupEnabled = true;
    private boolean allowUserChangeAllUsers = true;
    private boolean allUsers = true;
    private boolean showWarningIfExists;

    public String getProgramGroupName() {
        return programGroupName;
    }

    public void setProgramGroupName(String programGroupName) {
        this.programGroupName = programGroupName;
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

    public boolean isAllowUserChangeEnabled() {
        return allowUserChangeEnabled;
    }

    public void setAllowUserChangeEnabled(boolean allowUserChangeEnabled) {
        this.allowUserChangeEnabled = allowUserChangeEnabled;
    }

    public boolean isProgramGroupEnabled() {
        return programGroupEnabled;
    }

    public void setProgramGroupEnabled(boolean programGroupEnabled) {
        this.programGroupEnabled = programGroupEnabled;
    }

    public boolean isAllowUserChangeAllUsers() {
        return allowUserChangeAllUsers;
    }

    public void setAllowUserChangeAllUsers(boolean allowUserChangeAllUsers) {
        this.allowUserChangeAllUsers = allowUserChangeAllUsers;
    }

    public boolean isAllUsers() {
        return allUsers;
    }

    public void setAllUsers(boolean allUsers) {
        this.allUsers = allUsers;
    }

    public boolean isShowWarningIfExists() {
        return showWarningIfExists;
    }

    public void setShowWarningIfExists(boolean showWarningIfExists) {
        this.showWarningIfExists = showWarningIfExists;
    }

    /**
     * Constant text with no backing field, so it cannot be changed through this bean.
     */
    public String getTitle() {
        return "Select Start Menu Folder";
    }

    public String getSubTitle() {
        return "Where should the program's shortcuts be placed?";
    }

    public JComponent createComponent() {
        return new JPanel();
    }
}
