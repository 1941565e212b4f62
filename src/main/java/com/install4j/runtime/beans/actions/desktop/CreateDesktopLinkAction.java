/*
 * Describes a desktop link: the target file, its name, description, arguments, start directory, a
 * Windows icon and three flags. Strings default to empty. The two File fields and the icon default
 * to null. allUsers defaults to true and the other flags to false. Every property is a direct
 * field read or write with no checks, so readers see null for the file, start directory and icon
 * until these are set.
 */
package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.beans.ExternalFile;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "create desktop link" action as the IDE edits and stores it.
 */
public class CreateDesktopLinkAction extends AbstractInstallAction implements SystemLoaded {

    private File file;
    private String name = "";
    private boolean allUsers = true;
    /**
     * Typed as ExternalFile rather than File, unlike the target and the start directory. It starts
     * null and stays null until setWinIconFile stores a value.
     */
    private ExternalFile winIconFile;
    private String description = "";
    /**
     * Null by default, unlike the string properties, which begin empty. The setter can also put
     * null back.
     */
    private File startIn;
    private boolean runAsAdministrator;
    private boolean macSingleBundleTarget;
    /**
     * Kept as one string; nothing here splits it or quotes it.
     */
    private String arguments = "";

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAllUsers() {
        return allUsers;
    }

    public void setAllUsers(boolean allUsers) {
        this.allUsers = allUsers;
    }

    public ExternalFile getWinIconFile() {
        return winIconFile;
    }

    public void setWinIconFile(ExternalFile winIconFile) {
        this.winIconFile = winIconFile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public File getStartIn() {
        return startIn;
    }

    public void setStartIn(File startIn) {
        this.startIn = startIn;
    }

    public boolean isRunAsAdministrator() {
        return runAsAdministrator;
    }

    public void setRunAsAdministrator(boolean runAsAdministrator) {
        this.runAsAdministrator = runAsAdministrator;
    }

    public boolean isMacSingleBundleTarget() {
        return macSingleBundleTarget;
    }

    public void setMacSingleBundleTarget(boolean macSingleBundleTarget) {
        this.macSingleBundleTarget = macSingleBundleTarget;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }
}
