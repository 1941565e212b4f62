/*
 * Holds a target file, a description, an icon and an argument string. The file and the icon start
 * null and the strings start empty. Each accessor reads or writes its field directly.
 */
package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.beans.ExternalFile;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "create quicklaunch icon" action as the IDE edits and stores it.
 */
public class CreateQuicklaunchIconAction extends AbstractInstallAction implements SystemLoaded {

    private File file;
    private String description = "";
    /**
     * Typed as ExternalFile, not File, and null until setIcon stores a value.
     */
    private ExternalFile icon;
    /**
     * Held as one string and not split here.
     */
    private String arguments = "";

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ExternalFile getIcon() {
        return icon;
    }

    public void setIcon(ExternalFile icon) {
        this.icon = icon;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }
}
