/*
 * Records the source file, the variable names to skip and an overwrite flag for loading a response
 * file. The file starts null, and the exclusion list starts as an empty array that
 * getExcludedVariables returns by reference.
 */
package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "load response file" action as the IDE edits and stores it.
 */
public class LoadResponseFileAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private File file;
    private String[] excludedVariables = new String[0];
    /**
     * Starts false, the Java default for an unset boolean field.
     */
    private boolean overwrite;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String[] getExcludedVariables() {
        return excludedVariables;
    }

    public void setExcludedVariables(String[] excludedVariables) {
        this.excludedVariables = excludedVariables;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }
}
