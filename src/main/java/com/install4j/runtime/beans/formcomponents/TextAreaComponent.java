/*
 * Stores the settings of a multi-line text input form component as bean properties. They cover the
 * label settings, a variable name, key validator and input verifier scripts, initial text, an
 * empty-check flag, a text font, column and row counts, vertical fill, two wrap flags and a flag
 * for using the label font. The getters and setters return and store each field unchanged, with no
 * checks.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Color;
import java.awt.Font;

/**
 * Configuration of the "text area" form component as the IDE edits and stores it.
 */
public class TextAreaComponent extends AbstractFormComponent implements FormEnvironmentContainer, SystemLoaded {

    /**
     * Label text and variable name start as empty strings, while the icon, color and font start
     * null.
     */
    private String labelText = "";
    private ExternalFile labelIconFile;
    private int iconTextGap = 4;
    private Color labelColor;
    private Font labelFont;
    private String variableName = "";
    /**
     * Both scripts start as new, empty ScriptProperty objects rather than null, so a fresh bean
     * can be read without null checks.
     */
    private ScriptProperty keyValidator = new ScriptProperty();
    private ScriptProperty inputVerifier = new ScriptProperty();
    /**
     * An empty string by default, like labelText and variableName.
     */
    private String initialText = "";
    /**
     * Off by default; this class only stores the flag and performs no emptiness check itself.
     */
    private boolean checkIfEmpty;
    /**
     * Null by default and kept apart from labelFont and the useLabelFont flag; this class does not
     * choose between them.
     */
    private Font textFont;
    /**
     * Defaults to 30 columns and 5 rows, and both setters store any int, including zero or a
     * negative value.
     */
    private int columns = 30;
    private int rows = 5;
    private boolean fillVertical;
    /**
     * Both wrap flags start true, and wrapWordStyle keeps its value even when lineWrap is set
     * false, because the setters are independent.
     */
    private boolean lineWrap = true;
    private boolean wrapWordStyle = true;
    /**
     * Off by default and stored independently of textFont and labelFont.
     */
    private boolean useLabelFont;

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

    public ScriptProperty getKeyValidator() {
        return keyValidator;
    }

    public void setKeyValidator(ScriptProperty keyValidator) {
        this.keyValidator = keyValidator;
    }

    public ScriptProperty getInputVerifier() {
        return inputVerifier;
    }

    public void setInputVerifier(ScriptProperty inputVerifier) {
        this.inputVerifier = inputVerifier;
    }

    public String getInitialText() {
        return initialText;
    }

    public void setInitialText(String initialText) {
        this.initialText = initialText;
    }

    public boolean isCheckIfEmpty() {
        return checkIfEmpty;
    }

    public void setCheckIfEmpty(boolean checkIfEmpty) {
        this.checkIfEmpty = checkIfEmpty;
    }

    public Font getTextFont() {
        return textFont;
    }

    public void setTextFont(Font textFont) {
        this.textFont = textFont;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public boolean isFillVertical() {
        return fillVertical;
    }

    public void setFillVertical(boolean fillVertical) {
        this.fillVertical = fillVertical;
    }

    public boolean isLineWrap() {
        return lineWrap;
    }

    public void setLineWrap(boolean lineWrap) {
        this.lineWrap = lineWrap;
    }

    public boolean isWrapWordStyle() {
        return wrapWordStyle;
    }

    public void setWrapWordStyle(boolean wrapWordStyle) {
        this.wrapWordStyle = wrapWordStyle;
    }

    public boolean isUseLabelFont() {
        return useLabelFont;
    }

    public void setUseLabelFont(boolean useLabelFont) {
        this.useLabelFont = useLabelFont;
    }
}
