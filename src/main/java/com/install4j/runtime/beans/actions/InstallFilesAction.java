/*
 * Bean of settings for the install-files action: one private field per option, each read and
 * written through its getter and setter, with no validation. Most boolean options start on:
 * showing file names, validating the application ID, checking free space, installing the runtime
 * and updating the bundled JRE. Delay, reboot trigger and saving downloaded files start off. The
 * file filter, directory resolver and size calculator scripts each begin as a separate
 * ScriptProperty per instance.
 */
package com.install4j.runtime.beans.actions;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "install files" action as the IDE edits and stores it.
 */
public class InstallFilesAction extends AbstractInstallAction implements SystemLoaded {

    /**
     * Field initializers are the starting values of every new instance.
     */
    private boolean showFileNames = true;
    private boolean delay;
    private boolean triggerReboot;
    /**
     * Each of the three scripts is a new ScriptProperty per instance, so two actions share one
     * only if a setter passes the same object to both.
     */
    private ScriptProperty fileFilterScript = new ScriptProperty();
    private ScriptProperty directoryResolverScript = new ScriptProperty();
    private ScriptProperty sizeCalculatorScript = new ScriptProperty();
    /**
     * These four options start on, so a new action validates the application ID, checks free
     * space, installs the runtime and updates the bundled JRE unless they are turned off.
     */
    private boolean validateApplicationId = true;
    private boolean checkFreeSpace = true;
    private boolean installRuntime = true;
    private boolean updateBundledJre = true;
    /**
     * Starts off, like delay and triggerReboot.
     */
    private boolean saveDownloadedFiles;

    public boolean isShowFileNames() {
        return showFileNames;
    }

    public void setShowFileNames(boolean showFileNames) {
        this.showFileNames = showFileNames;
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

    public ScriptProperty getFileFilterScript() {
        return fileFilterScript;
    }

    public void setFileFilterScript(ScriptProperty fileFilterScript) {
        this.fileFilterScript = fileFilterScript;
    }

    public ScriptProperty getDirectoryResolverScript() {
        return directoryResolverScript;
    }

    public void setDirectoryResolverScript(ScriptProperty directoryResolverScript) {
        this.directoryResolverScript = directoryResolverScript;
    }

    public ScriptProperty getSizeCalculatorScript() {
        return sizeCalculatorScript;
    }

    /**
     * Stores the reference as given; null is not replaced with an empty ScriptProperty.
     */
    public void setSizeCalculatorScript(ScriptProperty sizeCalculatorScript) {
        this.sizeCalculatorScript = sizeCalculatorScript;
    }

    public boolean isValidateApplicationId() {
        return validateApplicationId;
    }

    public void setValidateApplicationId(boolean validateApplicationId) {
        this.validateApplicationId = validateApplicationId;
    }

    public boolean isCheckFreeSpace() {
        return checkFreeSpace;
    }

    public void setCheckFreeSpace(boolean checkFreeSpace) {
        this.checkFreeSpace = checkFreeSpace;
    }

    public boolean isInstallRuntime() {
        return installRuntime;
    }

    public void setInstallRuntime(boolean installRuntime) {
        this.installRuntime = installRuntime;
    }

    public boolean isUpdateBundledJre() {
        return updateBundledJre;
    }

    public void setUpdateBundledJre(boolean updateBundledJre) {
        this.updateBundledJre = updateBundledJre;
    }

    public boolean isSaveDownloadedFiles() {
        return saveDownloadedFiles;
    }

    public void setSaveDownloadedFiles(boolean saveDownloadedFiles) {
        this.saveDownloadedFiles = saveDownloadedFiles;
    }
}
