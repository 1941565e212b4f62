/*
 * Stores the settings of a file chooser form component as plain bean properties. They cover a
 * label with an optional icon, color and font, a variable name, a starting file and a browse
 * directory, an optional extension filter, whether manual entry is allowed, and a validation
 * script. Each property is a private field whose getter and setter return and store the value
 * unchanged, with no checks or side effects, so any use of these settings happens in other code.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Color;
import java.awt.Font;

/**
 * Configuration of the "file chooser" form component as the IDE edits and stores it.
 */
public class FileChooserComponent extends AbstractFormComponent implements FormEnvironmentContainer, SystemLoaded {

    /**
     * This and the other text fields default to an empty string rather than null, so a fresh bean
     * returns "" until a value is set.
     */
    private String labelText = "";
    private ExternalFile labelIconFile;
    private int iconTextGap = 4;
    private Color labelColor;
    private Font labelFont;
    private String variableName = "";
    private String initialFile = "";
    private String initialBrowserDirectory = "";
    private boolean useFileFilter;
    private String fileFilterName = "";
    /**
     * Defaults to a zero-length array, so a reader can loop over it without a null check unless a
     * caller explicitly sets null.
     */
    private String[] filteredExtensions = new String[0];
    /**
     * Manual entry is on by default, the only flag in this class that starts true.
     */
    private boolean manualEntryAllowed = true;
    /**
     * Starts as a new, empty ScriptProperty rather than null, though the setter can still replace
     * it with any value, including null.
     */
    private ScriptProperty validationScript = new ScriptProperty();

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public ExternalFile getLabelIconFile() {
        return labelIconFile;
    }

    public void setLabelIconFile(ExternalFile labelIconFile) {
        this.labelIconFile = labelIconFile;
    }

    public int getIconTextGap() {
        return iconTextGap;
    }

    public void setIconTextGap(int iconTextGap) {
        this.iconTextGap = iconTextGap;
    }

    public Color getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(Color labelColor) {
        this.labelColor = labelColor;
    }

    public Font getLabelFont() {
        return labelFont;
    }

    public void setLabelFont(Font labelFont) {
        this.labelFont = labelFont;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getInitialFile() {
        return initialFile;
    }

    public void setInitialFile(String initialFile) {
        this.initialFile = initialFile;
    }

    public String getInitialBrowserDirectory() {
        return initialBrowserDirectory;
    }

    public void setInitialBrowserDirectory(String initialBrowserDirectory) {
        this.initialBrowserDirectory = initialBrowserDirectory;
    }

    public boolean isUseFileFilter() {
        return useFileFilter;
    }

    public void setUseFileFilter(boolean useFileFilter) {
        this.useFileFilter = useFileFilter;
    }

    public String getFileFilterName() {
        return fileFilterName;
    }

    public void setFileFilterName(String fileFilterName) {
        this.fileFilterName = fileFilterName;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into the result changes this bean's
     * extensions.
     */
    public String[] getFilteredExtensions() {
        return filteredExtensions;
    }

    public void setFilteredExtensions(String[] filteredExtensions) {
        this.filteredExtensions = filteredExtensions;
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
}
