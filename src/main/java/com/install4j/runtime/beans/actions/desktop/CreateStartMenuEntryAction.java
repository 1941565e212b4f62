/*
 * Describes one start menu entry: its name, target file and arguments, icon, program group, start
 * directory, categories and two flags. Strings start empty; file, startIn and icon start null.
 * allUsers starts true and runAsAdministrator starts false. Accessors read and write fields
 * directly with no validation, so an entry with an empty name or a null file can be built and
 * kept.
 */
package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.beans.ExternalFile;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "create start menu entry" action as the IDE edits and stores it.
 */
public class CreateStartMenuEntryAction extends AbstractInstallAction implements SystemLoaded {

    private String entryName = "";
    private File file;
    private String arguments = "";
    private ExternalFile icon;
    private boolean allUsers = true;
    /**
     * Held as a name string only; no reference to any program group object is kept.
     */
    private String programGroupName = "";
    /**
     * Null by default, and the setter accepts null.
     */
    private File startIn;
    private boolean runAsAdministrator;
    /**
     * The same shape as the categories property of CreateProgramGroupAction: a single string,
     * empty by default.
     */
    private String categories = "";

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    public ExternalFile getIcon() {
        return icon;
    }

    public void setIcon(ExternalFile icon) {
        this.icon = icon;
    }

    public boolean isAllUsers() {
        return allUsers;
    }

    public void setAllUsers(boolean allUsers) {
        this.allUsers = allUsers;
    }

    public String getProgramGroupName() {
        return programGroupName;
    }

    public void setProgramGroupName(String programGroupName) {
        this.programGroupName = programGroupName;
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

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }
}
