/*
 * Holds the stored settings of a date spinner form component: label styling, bound variable name,
 * the display pattern and the initial date. The setters store values as given, without checks.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ExternalFile;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Color;
import java.awt.Font;
import java.util.Date;

/**
 * Configuration of the "date spinner" form component as the IDE edits and stores it.
 */
public class DateSpinnerComponent extends AbstractFormComponent implements FormEnvironmentContainer, SystemLoaded {

    private String labelText = "";
    private ExternalFile labelIconFile;
    /**
     * Defaults to 4; any int is accepted.
     */
    private int iconTextGap = 4;
    private Color labelColor;
    private Font labelFont;
    private String variableName = "";
    /**
     * Defaults to yyyy-MM-dd; nothing here checks that a new pattern is valid.
     */
    private String dateFormatPattern = "yyyy-MM-dd";
    /**
     * Null by default, so no initial date is set here.
     */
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

    public String getDateFormatPattern() {
        return dateFormatPattern;
    }

    public void setDateFormatPattern(String dateFormatPattern) {
        this.dateFormatPattern = dateFormatPattern;
    }

    public Date getInitialValue() {
        return initialValue;
    }

    /**
     * Keeps the given Date object itself. Since Date is mutable, later changes by the caller alter
     * the stored value, and getInitialValue hands out the same object.
     */
    public void setInitialValue(Date initialValue) {
        this.initialValue = initialValue;
    }
}
