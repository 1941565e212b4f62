/*
 * Holds the settings of an installer screen for choosing components. These cover the styling of
 * description text, options for an installation directory chooser and disk space checks, and two
 * scripts. The title and subtitle are fixed strings with no setters. createComponent returns a
 * fresh empty JPanel on every call. No stored option is read anywhere inside this class, so each
 * one only carries a value through its getter and setter.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "components" screen as the IDE edits and stores it.
 */
public class ComponentsScreen extends AbstractInstallerScreen implements SystemLoaded {

    /**
     * The three description style flags default to false. They are independent and may all be true
     * at once.
     */
    private boolean boldDescription;
    private boolean italicDescription;
    private boolean smallerDescription;
    /**
     * This flag and the eight that follow it, except allowSpacesOnUnix, default to true.
     */
    private boolean showInstallationDirectoryChooser = true;
    /**
     * This check flag is independent of the two display flags below. Turning one off does not
     * change the others.
     */
    private boolean checkFreeSpace = true;
    private boolean showRequiredDiskSpace = true;
    private boolean showFreeDiskSpace = true;
    private boolean suggestAppDir = true;
    private boolean existingDirWarning = true;
    private boolean validateApplicationId = true;
    /**
     * The only option in this block that defaults to false.
     */
    private boolean allowSpacesOnUnix;
    private boolean allowNewFolderCreation = true;
    private boolean manualEntryAllowed = true;
    /**
     * Both scripts are created per instance. Their getters return those objects, so edits made
     * through a getter change this screen.
     */
    private ScriptProperty validationScript = new ScriptProperty();
    private ScriptProperty selectionChangedScript = new ScriptProperty();

    public boolean isBoldDescription() {
        return boldDescription;
    }

    public void setBoldDescription(boolean boldDescription) {
        this.boldDescription = boldDescription;
    }

    public boolean isItalicDescription() {
        return italicDescription;
    }

    public void setItalicDescription(boolean italicDescription) {
        this.italicDescription = italicDescription;
    }

    public boolean isSmallerDescription() {
        return smallerDescription;
    }

    public void setSmallerDescription(boolean smallerDescription) {
        this.smallerDescription = smallerDescription;
    }

    public boolean isShowInstallationDirectoryChooser() {
        return showInstallationDirectoryChooser;
    }

    public void setShowInstallationDirectoryChooser(boolean showInstallationDirectoryChooser) {
        this.showInstallationDirectoryChooser = showInstallationDirectoryChooser;
    }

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

    public void setValidationScript(ScriptProperty validationScript) {
        this.validationScript = validationScript;
    }

    public ScriptProperty getSelectionChangedScript() {
        return selectionChangedScript;
    }

    public void setSelectionChangedScript(ScriptProperty selectionChangedScript) {
        this.selectionChangedScript = selectionChangedScript;
    }

    /**
     * The title and subtitle are constants. There is no field or setter behind them, so they
     * cannot be changed through this class.
     */
    public String getTitle() {
        return "Select Components";
    }

    public String getSubTitle() {
        return "Which components should be installed?";
    }

    public JComponent createComponent() {
        // Returns a new empty panel on each call and keeps no reference to it.
        return new JPanel();
    }
}
