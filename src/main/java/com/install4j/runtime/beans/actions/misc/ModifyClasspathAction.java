/*
 * Stores which launcher's class path is changed, where its macOS .vmoptions file lives, the
 * entries to apply, and whether they set, append, prepend or remove. The defaults are an empty
 * launcher id, OUTSIDE_BUNDLE, no entries and APPEND, and the setters store values without a
 * check.
 */
package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "modify classpath" action as the IDE edits and stores it.
 */
public class ModifyClasspathAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private String launcherId = "";
    private MacosVmOptionsType macosVmOptionsType = MacosVmOptionsType.OUTSIDE_BUNDLE;
    /**
     * This is an empty array by default; getEntries returns the array itself, so changes to it
     * change the action.
     */
    private String[] entries = new String[0];
    private ModifyStringType type = ModifyStringType.APPEND;

    public String getLauncherId() {
        return launcherId;
    }

    public void setLauncherId(String launcherId) {
        this.launcherId = launcherId;
    }

    public MacosVmOptionsType getMacosVmOptionsType() {
        return macosVmOptionsType;
    }

    public void setMacosVmOptionsType(MacosVmOptionsType macosVmOptionsType) {
        this.macosVmOptionsType = macosVmOptionsType;
    }

    public String[] getEntries() {
        return entries;
    }

    public void setEntries(String[] entries) {
        this.entries = entries;
    }

    public ModifyStringType getType() {
        return type;
    }

    public void setType(ModifyStringType type) {
        this.type = type;
    }
}
