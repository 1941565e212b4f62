/*
 * Configures unpacking one zip file into a destination directory, with a file filter script, a
 * progress flag and two mode strings. zipFile and destinationDirectory start null, and the filter
 * starts as a new ScriptProperty. showProgress starts true, mode starts as "644" and dirMode as
 * "755". Unlike the copy and delete settings, there is no directory filter and no recursion flag.
 */
package com.install4j.runtime.beans.actions.files;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "extract zip file" action as the IDE edits and stores it.
 */
public class ExtractZipFileAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private File zipFile;
    private ScriptProperty fileFilter = new ScriptProperty();
    private File destinationDirectory;
    private boolean showProgress = true;
    /**
     * Same defaults as CopyFileAction's mode and directoryMode, although the directory setting is
     * named dirMode here. Both are plain strings and are not parsed.
     */
    private String mode = "644";
    private String dirMode = "755";

    public File getZipFile() {
        return zipFile;
    }

    public void setZipFile(File zipFile) {
        this.zipFile = zipFile;
    }

    public ScriptProperty getFileFilter() {
        return fileFilter;
    }

    public void setFileFilter(ScriptProperty fileFilter) {
        this.fileFilter = fileFilter;
    }

    public File getDestinationDirectory() {
        return destinationDirectory;
    }

    public void setDestinationDirectory(File destinationDirectory) {
        this.destinationDirectory = destinationDirectory;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDirMode() {
        return dirMode;
    }

    public void setDirMode(String dirMode) {
        this.dirMode = dirMode;
    }
}
