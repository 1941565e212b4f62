/*
 * Stores the settings of a slider form component as bean properties. They cover the label
 * settings, a variable name, the value range and initial value, major and minor tick spacing, and
 * a snap flag. The getters and setters return and store each field unchanged.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ExternalFile;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Color;
import java.awt.Font;

/**
 * Configuration of the "slider" form component as the IDE edits and stores it.
 */
public class SliderComponent extends AbstractFormComponent implements FormEnvironmentContainer, SystemLoaded {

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
     * The defaults form a consistent range, 0 to 100 with 50 inside it, but the setters check
     * nothing; for example, setMinValue(200) leaves the minimum above the maximum of 100.
     */
    private int minValue;
    private int maxValue = 100;
    private int initialValue = 50;
    /**
     * Major spacing defaults to 10 and minor spacing to 1, and both setters accept zero or
     * negative values unchanged.
     */
    private int majorTickSpacing = 10;
    private int minorTickSpacing = 1;
    /**
     * Off by default and stored independently of the tick spacings.
     */
    private boolean snapToTicks;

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

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getInitialValue() {
        return initialValue;
    }

    /**
     * Not clamped into the minimum and maximum range when stored.
     */
    public void setInitialValue(int initialValue) {
        this.initialValue = initialValue;
    }

    public int getMajorTickSpacing() {
        return majorTickSpacing;
    }

    public void setMajorTickSpacing(int majorTickSpacing) {
        this.majorTickSpacing = majorTickSpacing;
    }

    public int getMinorTickSpacing() {
        return minorTickSpacing;
    }

    public void setMinorTickSpacing(int minorTickSpacing) {
        this.minorTickSpacing = minorTickSpacing;
    }

    public boolean isSnapToTicks() {
        return snapToTicks;
    }

    public void setSnapToTicks(boolean snapToTicks) {
        this.snapToTicks = snapToTicks;
    }
}
