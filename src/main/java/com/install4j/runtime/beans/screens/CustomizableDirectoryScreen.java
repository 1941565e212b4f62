/*
 * Holds the editable settings of a directory-selection screen that both installers and
 * uninstallers can show. It stores text for the headings, a starting directory, a standard
 * directory name and a variable name. It also stores switches for spaces on Unix, folder creation,
 * manual entry, empty input, standard validation and writability, plus a validation script. Every
 * property is a plain getter/setter pair with no checks, so any value, including null, is stored
 * as given and read back unchanged. createComponent builds a new empty JPanel on each call and
 * reads none of these settings.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.screens.AbstractInstallerOrUninstallerScreen;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.api.screens.UninstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "customizable directory" screen as the IDE edits and stores it.
 */
public class CustomizableDirectoryScreen extends AbstractInstallerOrUninstallerScreen implements InstallerScreen, UninstallerScreen, SystemLoaded {

    /**
     * All seven String properties start as empty strings rather than null, so a freshly built bean
     * never returns null from these getters unless a setter is passed null.
     */
    private String title = "";
    private String subTitle = "";
    private String infoText = "";
    private String directoryDescription = "";
    private String initialDirectory = "";
    private String standardDirectoryName = "";
    private String variableName = "";
    /**
     * Starts false, while the three switches below it default to true; allowEmpty further down
     * also defaults to false.
     */
    private boolean allowSpacesOnUnix;
    private boolean allowNewFolderCreation = true;
    private boolean manualEntryAllowed = true;
    /**
     * Each instance gets its own ScriptProperty, and getValidationScript returns this same object,
     * so changes a caller makes to it are seen by the bean.
     */
    private ScriptProperty validationScript = new ScriptProperty();
    private boolean allowEmpty;
    private boolean standardValidation = true;
    private boolean onlyWritable = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getDirectoryDescription() {
        return directoryDescription;
    }

    public void setDirectoryDescription(String directoryDescription) {
        this.directoryDescription = directoryDescription;
    }

    public String getInitialDirectory() {
        return initialDirectory;
    }

    public void setInitialDirectory(String initialDirectory) {
        this.initialDirectory = initialDirectory;
    }

    public String getStandardDirectoryName() {
        return standardDirectoryName;
    }

    public void setStandardDirectoryName(String standardDirectoryName) {
        this.standardDirectoryName = standardDirectoryName;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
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
     * Replaces the reference outright; passing null leaves getValidationScript returning null.
     */
    public void setValidationScript(ScriptProperty validationScript) {
        this.validationScript = validationScript;
    }

    public boolean isAllowEmpty() {
        return allowEmpty;
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    public boolean isStandardValidation() {
        return standardValidation;
    }

    public void setStandardValidation(boolean standardValidation) {
        this.standardValidation = standardValidation;
    }

    public boolean isOnlyWritable() {
        return onlyWritable;
    }

    public void setOnlyWritable(boolean onlyWritable) {
        this.onlyWritable = onlyWritable;
    }

    /**
     * Returns a fresh JPanel on every call; no field of this class is applied to it.
     */
    public JComponent createComponent() {
        return new JPanel();
    }
}
