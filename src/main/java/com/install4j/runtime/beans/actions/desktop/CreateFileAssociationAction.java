package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.beans.ExternalFile;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "create file association" action as the IDE edits and stores it.
 */
public class CreateFileAssociationAction extends AbstractInstallAction implements SystemLoaded {

    /**
     * Describes a file-extension association: the extension, a description, a launcher id,
     * per-platform switches, icons, extra Windows parameters, a macOS role and a Finder restart
     * flag. The Windows and macOS settings sit side by side, each behind its own boolean, and both
     * booleans default to true. Strings start empty, both icons start null, macRole starts as
     * EDITOR, selected starts true and restartFinder starts false.
     */
    private String extension = "";
    private String description = "";
    /**
     * An identifier string, empty by default; this class does not check it against anything.
     */
    private String launcherId = "";
    private boolean selected = true;
    private boolean windows = true;
    private ExternalFile windowsIconFile;
    /**
     * A free-form string, empty by default and not parsed here.
     */
    private String winAdditionalParameters = "";
    private boolean mac = true;
    /**
     * Null by default, like windowsIconFile; each platform keeps its own icon.
     */
    private ExternalFile macIconFile;
    /**
     * Defaults to EDITOR. The enum's toString gives the display labels Editor, Viewer, Shell and
     * None.
     */
    private MacAssociationRole macRole = MacAssociationRole.EDITOR;
    private boolean restartFinder;

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLauncherId() {
        return launcherId;
    }

    public void setLauncherId(String launcherId) {
        this.launcherId = launcherId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isWindows() {
        return windows;
    }

    public void setWindows(boolean windows) {
        this.windows = windows;
    }

    public ExternalFile getWindowsIconFile() {
        return windowsIconFile;
    }

    public void setWindowsIconFile(ExternalFile windowsIconFile) {
        this.windowsIconFile = windowsIconFile;
    }

    public String getWinAdditionalParameters() {
        return winAdditionalParameters;
    }

    public void setWinAdditionalParameters(String winAdditionalParameters) {
        this.winAdditionalParameters = winAdditionalParameters;
    }

    public boolean isMac() {
        return mac;
    }

    public void setMac(boolean mac) {
        this.mac = mac;
    }

    public ExternalFile getMacIconFile() {
        return macIconFile;
    }

    public void setMacIconFile(ExternalFile macIconFile) {
        this.macIconFile = macIconFile;
    }

    public MacAssociationRole getMacRole() {
        return macRole;
    }

    public void setMacRole(MacAssociationRole macRole) {
        this.macRole = macRole;
    }

    public boolean isRestartFinder() {
        return restartFinder;
    }

    public void setRestartFinder(boolean restartFinder) {
        this.restartFinder = restartFinder;
    }
}
