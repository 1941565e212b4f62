/*
 * Stores the settings for copying files out of a zip archive into a destination directory: a
 * filter, file and directory modes, progress display, overwrite and uninstall policies, and three
 * further flags. Every getter returns its field as it is and every setter overwrites it with no
 * check, so null and empty values are accepted and the order of calls does not matter. No
 * extraction runs here; the values are only carried for code that reads them.
 */
package com.install4j.runtime.beans.actions.files;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.context.OverwriteMode;
import com.install4j.api.context.UninstallMode;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "install external zip file" action as the IDE edits and stores it.
 */
public class InstallExternalZipFileAction extends AbstractInstallAction implements SystemLoaded {

    /**
     * zipFile and destinationDirectory both start null, so their getters return null until a
     * setter fills them.
     */
    private File zipFile;
    /**
     * Created non-null when the action is built; getFileFilter hands back this same object, so
     * editing what it returns edits this action, and setFileFilter may replace it with null.
     */
    private ScriptProperty fileFilter = new ScriptProperty();
    private File destinationDirectory;
    private boolean showProgress = true;
    /**
     * File and directory modes are kept as text and never parsed or checked here, so any string,
     * empty or null included, is stored unchanged.
     */
    private String mode = "644";
    private String dirMode = "755";
    private OverwriteMode overwriteMode = OverwriteMode.IF_NEWER_OTHERWISE_ASK;
    private UninstallMode uninstallMode = UninstallMode.IF_CREATED;
    /**
     * These three flags start false, the Java default for an unset boolean field, unlike
     * showProgress, which starts true.
     */
    private boolean shared;
    private boolean delay;
    private boolean triggerReboot;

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
