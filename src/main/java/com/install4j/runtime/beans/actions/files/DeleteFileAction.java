/*
 * Configures deleting a set of files: the targets, file and directory filter scripts, recursion,
 * progress display and a rollback-backup flag. The targets start as an empty array and the filters
 * as two distinct new ScriptProperty objects. recursive and both display flags start true, and
 * backupForRollback starts false. Accessors read and write fields directly, with no checks and no
 * copies.
 */
package com.install4j.runtime.beans.actions.files;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "delete file" action as the IDE edits and stores it.
 */
public class DeleteFileAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * Empty by default, so a fresh instance names nothing to delete. The getter returns the stored
     * array itself.
     */
    private File[] files = new File[0];
    private ScriptProperty fileFilter = new ScriptProperty();
    private ScriptProperty directoryFilter = new ScriptProperty();
    private boolean recursive = true;
    private boolean showProgress = true;
    private boolean showFileNames = true;
    /**
     * Starts false. It is the only property here that CreateZipFileAction's first six properties
     * do not share.
     */
    private boolean backupForRollback;

    public File[] getFiles() {
        return files;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }

    public ScriptProperty getFileFilter() {
        return fileFilter;
    }

    public void setFileFilter(ScriptProperty fileFilter) {
        this.fileFilter = fileFilter;
    }

    public ScriptProperty getDirectoryFilter() {
        return directoryFilter;
    }

    public void setDirectoryFilter(ScriptProperty directoryFilter) {
        this.directoryFilter = directoryFilter;
    }

    public boolean isRecursive() {
        return recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isShowFileNames() {
        return showFileNames;
    }

    public void setShowFileNames(boolean showFileNames) {
        this.showFileNames = showFileNames;
    }

    public boolean isBackupForRollback() {
        return backupForRollback;
    }

    public void setBackupForRollback(boolean backupForRollback) {
        this.backupForRollback = backupForRollback;
    }
}
