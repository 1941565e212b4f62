/*
 * Plain bean holding the settings of the download-and-install-component action, with one getter
 * and setter per field and no logic between them. It only stores values and performs no download
 * or installation itself. By default file names and progress are shown, delay and reboot trigger
 * are off, and the component ID is empty.
 */
package com.install4j.runtime.beans.actions;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "download and install component" action as the IDE edits and stores it.
 */
public class DownloadAndInstallComponentAction extends AbstractInstallAction implements SystemLoaded {

    /**
     * Field initializers are the starting values of every new instance.
     */
    private boolean showFileNames = true;
    private boolean delay;
    private boolean triggerReboot;
    /**
     * Each instance starts with its own ScriptProperty objects, so new actions never share a
     * script object.
     */
    private ScriptProperty fileFilterScript = new ScriptProperty();
    private ScriptProperty directoryResolverScript = new ScriptProperty();
    /**
     * Empty string rather than null until a component ID is set.
     */
    private String componentId = "";
    private boolean showProgress = true;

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

    /**
     * Stores the given reference as is; null is accepted and returned later by the getter.
     */
    public void setFileFilterScript(ScriptProperty fileFilterScript) {
        this.fileFilterScript = fileFilterScript;
    }

    public ScriptProperty getDirectoryResolverScript() {
        return directoryResolverScript;
    }

    public void setDirectoryResolverScript(ScriptProperty directoryResolverScript) {
        this.directoryResolverScript = directoryResolverScript;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
