/*
 * Holds what a file entry adds to the name and icon it inherits: the target file, its arguments
 * and whether it runs as administrator. Null arguments are stored as an empty string, while the
 * target may stay null.
 */
package com.install4j.runtime.beans.screens.components;

import java.io.File;

/**
 * A program group entry that links to an installed file.
 */
public class ProgramGroupFileConfig extends ProgramGroupWithIconConfig {

    private File target;
    private String arguments = "";
    private boolean runAsAdministrator;

    public File getTarget() {
        return target;
    }

    public void setTarget(File target) {
        this.target = target;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments == null ? "" : arguments;
    }

    public boolean isRunAsAdministrator() {
        return runAsAdministrator;
    }

    public void setRunAsAdministrator(boolean runAsAdministrator) {
        this.runAsAdministrator = runAsAdministrator;
    }
}
