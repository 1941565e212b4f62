/*
 * Configures copying a set of source files to a destination. The settings are file and directory
 * filter scripts, recursion, progress display, overwrite and uninstall modes, two mode strings for
 * files and directories, and three flags. Defaults: an empty source array; new filter scripts;
 * recursive and both display flags true; destination null; IF_NEWER_OTHERWISE_ASK and IF_CREATED
 * for the two modes; "644" and "755" for the mode strings; and shared, delay and triggerReboot
 * false. Every accessor reads or writes its field directly, with no validation and no copying.
 */
package com.install4j.runtime.beans.actions.files;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.context.OverwriteMode;
import com.install4j.api.context.UninstallMode;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "copy file" action as the IDE edits and stores it.
 */
public class CopyFileAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * Empty, not null, by default. getFiles hands out this same array, so element writes by a
     * caller change the stored sources.
     */
    private File[] files = new File[0];
    /**
     * fileFilter and directoryFilter are two separate ScriptProperty instances, so editing one in
     * place leaves the other unchanged.
     */
    private ScriptProperty fileFilter = new ScriptProperty();
    private ScriptProperty directoryFilter = new ScriptProperty();
    private boolean recursive = true;
    private boolean showProgress = true;
    private boolean showFileNames = true;
    /**
     * A single destination, null until it is set.
     */
    private File destinationFile;
    private OverwriteMode overwriteMode = OverwriteMode.IF_NEWER_OTHERWISE_ASK;
    private UninstallMode uninstallMode = UninstallMode.IF_CREATED;
    /**
     * Stored as a string; nothing in this class parses its digits or checks them.
     */
    private String mode = "644";
    /**
     * Separate from mode, and its default differs ("755" against "644").
     */
    private String directoryMode = "755";
    private boolean shared;
    private boolean delay;
    private boolean triggerReboot;

    public File[] getFiles() {
        return files;
    }

    /**
     * Stores the caller's array itself. Null is accepted and replaces the empty default.
     */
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

    public File getDestinationFile() {
        return destinationFile;
    }

    public void setDestinationFile(File destinationFile) {
        this.destinationFile = destinationFile;
    }

    public OverwriteMode getOverwriteMode() {
        return overwriteMode;
    }

    public void setOverwriteMode(OverwriteMode overwriteMode) {
        this.overwriteMode = overwriteMode;
    }

    public UninstallMode getUninstallMode() {
        return uninstallMode;
    }

    public void setUninstallMode(UninstallMode uninstallMode) {
        this.uninstallMode = uninstallMode;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDirectoryMode() {
        return directoryMode;
    }

    public void setDirectoryMode(String directoryMode) {
        this.directoryMode = directoryMode;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isDelay() {
        return delay;
    }

    public void setDelay(boolean delay) {
        this.delay = delay;
    }

    public boolean isTriggerReboot() {
        return triggerReboot;
    }

    public void setTriggerReboot(boolean triggerReboot) {
        this.triggerReboot = triggerReboot;
    }
}
