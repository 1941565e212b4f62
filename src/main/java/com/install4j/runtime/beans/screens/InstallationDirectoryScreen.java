/*
 * Holds the settings of the installer-only screen that asks where to install. Its switches cover
 * free-space checking and display, suggesting an application directory, warning on an existing
 * directory and validating the application id. Further switches cover spaces on Unix, new folders
 * and manual entry, and a validation script is stored as well. Title and subtitle are fixed
 * English strings with no setters. Every other property is a plain getter/setter pair that stores
 * values without checks, and createComponent returns a new empty JPanel.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "installation directory" screen as the IDE edits and stores it.
 */
public class InstallationDirectoryScreen extends AbstractInstallerScreen implements SystemLoaded {

    /**
     * The six switches from here through validateApplicationId start true; allowSpacesOnUnix is
     * the only one in the class that starts false.
     */
    private boolean checkFreeSpace = true;
    private boolean showRequiredDiskSpace = true;
    private boolean showFreeDiskSpace = true;
    private boolean suggestAppDir = true;
    private boolean existingDirWarning = true;
    private boolean validateApplicationId = true;
    private boolean allowSpacesOnUnix;
    private boolean allowNewFolderCreation = true;
    private boolean manualEntryAllowed = true;
    /**
     * Each bean owns a separate ScriptProperty, and getValidationScript hands out that same
     * object, so edits through the returned reference change this bean.
     */
    private ScriptProperty validationScript = new ScriptProperty();

    public boolean isCheckFreeSpace() {
        return checkFreeSpace;
    }

    public void setCheckFreeSpace(boolean checkFreeSpace) {
        this.checkFreeSpace = checkFreeSpace;
    }

    public boolean isShowRequiredDiskSpace() {
        return showRequiredDiskSpace;
    }

    public void setShowRequiredDiskSpace(boolean showRequiredDiskSpace) {
        this.showRequiredDiskSpace = showRequiredDiskSpace;
    }

    public boolean isShowFreeDiskSpace() {
        return showFreeDiskSpace;
    }

    public void setShowFreeDiskSpace(boolean showFreeDiskSpace) {
        this.showFreeDiskSpace = showFreeDiskSpace;
    }

    public boolean isSuggestAppDir() {
        return suggestAppDir;
    }

    public void setSuggestAppDir(boolean suggestAppDir) {
        this.suggestAppDir = suggestAppDir;
    }

    public boolean isExistingDirWarning() {
        return existingDirWarning;
    }

    public void setExistingDirWarning(boolean existingDirWarning) {
        this.existingDirWarning = existingDirWarning;
    }

    public boolean isValidateApplicationId() {
        return validateApplicationId;
    }

    public void setValidateApplicationId(boolean validateApplicationId) {
        this.validateApplicationId = validateApplicationId;
    }

    public boolean isAllowSpacesOnUnix() {
        return allowSpacesOnUnix;
    }

    public void setAllowSpacesOnUnix(boolean allowSpacesOnUnix) {
        this.allowSpacesOnUnix = allowSpacesOnUnix;
    }

    public boolean isAllowNewFolderCreation() {
        return allowNewFolderCreation;
    }

    public void setAllowNewFolderCreation(boolean allowNewFolderCreation) {
        this.allowNewFolderCreation = allowNewFolderCreation;
    }

    public boolean isManualEntryAllowed() {
        return manualEntryAllowed;
    }

    public void setManualEntryAllowed(boolean manualEntryAllowed) {
        this.manualEntryAllowed = manualEntryAllowed;
    }

    public ScriptProperty getValidationScript() {
        return validationScript;
    }

    /**
     * Replaces the held script; null is stored as given.
     */
    public void setValidationScript(ScriptProperty validationScript) {
        this.validationScript = validationScript;
    }

    /**
     * Constant text; no field backs it.
     */
    public String getTitle() {
        return "Select Destination Directory";
    }

    public String getSubTitle() {
        return "Where should the application be installed?";
    }

    /**
     * A new JPanel per call, independent of all settings above.
     */
    public JComponent createComponent() {
        return new JPanel();
    }
}
