/*
 * Holds the stored settings of a date text field form component: label styling, bound variable
 * name, key and input scripts, the text field's look and size, and how dates are shown through a
 * date type plus java.text.DateFormat style constants. Only the accessors set the fields, with no
 * checks, so the two styles may hold any int.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Color;
import java.awt.Font;
import java.util.Date;

/**
 * Configuration of the "date textfield" form component as the IDE edits and stores it.
 */
public class DateTextfieldComponent extends AbstractFormComponent implements FormEnvironmentContainer, SystemLoaded {

    private String labelText = "";
    private ExternalFile labelIconFile;
    private int iconTextGap = 4;
    private Color labelColor;
    private Font labelFont;
    private String variableName = "";
    /**
     * Both scripts start as new ScriptProperty objects, so their getters return non-null values
     * until a setter stores null.
     */
    private ScriptProperty keyValidator = new ScriptProperty();
    private ScriptProperty inputVerifier = new ScriptProperty();
    /**
     * Empty text by default; initialValue below is a separate Date field that starts null.
     */
    private String initialText = "";
    /**
     * False by default, as are enterGoesToNextScreen and allowsInvalid.
     */
    private boolean checkIfEmpty;
    /**
     * Null by default; this font is separate from labelFont.
     */
    private Font textFont;
    /**
     * Defaults to 20 columns; any int is accepted.
     */
    private int columns = 20;
    private boolean enterGoesToNextScreen;
    private boolean allowsInvalid;
    /**
     * Defaults to DATE; the enum's toString returns its readable label rather than the constant
     * name.
     */
    private DateType dateType = DateType.DATE;
    /**
     * Holds a java.text.DateFormat style constant, MEDIUM by default; the setter takes any int, so
     * only FULL, LONG, MEDIUM or SHORT match a DateFormat style.
     */
    private int dateStyle = java.text.DateFormat.MEDIUM;
    /**
     * Same kind of value as dateStyle, SHORT by default, for the time part.
     */
    private int timeStyle = java.text.DateFormat.SHORT;
    private Date initialValue;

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

    public boolean isEnterGoesToNextScreen() {
        return enterGoesToNextScreen;
    }

    public void setEnterGoesToNextScreen(boolean enterGoesToNextScreen) {
        this.enterGoesToNextScreen = enterGoesToNextScreen;
    }

    public boolean isAllowsInvalid() {
        return allowsInvalid;
    }

    public void setAllowsInvalid(boolean allowsInvalid) {
        this.allowsInvalid = allowsInvalid;
    }

    public DateType getDateType() {
        return dateType;
    }

    public void setDateType(DateType dateType) {
        this.dateType = dateType;
    }

    public int getDateStyle() {
        return dateStyle;
    }

    public void setDateStyle(int dateStyle) {
        this.dateStyle = dateStyle;
    }

    public int getTimeStyle() {
        return timeStyle;
    }

    public void setTimeStyle(int timeStyle) {
        this.timeStyle = timeStyle;
    }

    public Date getInitialValue() {
        return initialValue;
    }

    /**
     * Keeps the Date reference as given; Date is mutable, so later changes by the caller alter the
     * stored value.
     */
    public void setInitialValue(Date initialValue) {
        this.initialValue = initialValue;
    }
}
