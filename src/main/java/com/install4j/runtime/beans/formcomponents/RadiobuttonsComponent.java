/*
 * Stores the settings of a radio button group as plain bean properties. They cover label text,
 * icon, gap, color and font, a variable name, the button labels, the index selected at first and
 * the layout axis. The getters and setters return and store each field unchanged, with no checks.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ExternalFile;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Color;
import java.awt.Font;

/**
 * Configuration of the "radiobuttons" form component as the IDE edits and stores it.
 */
public class RadiobuttonsComponent extends AbstractFormComponent implements FormEnvironmentContainer, SystemLoaded {

    private String labelText = "";
    private ExternalFile labelIconFile;
    private int iconTextGap = 4;
    private Color labelColor;
    private Font labelFont;
    private String variableName = "";
    /**
     * Zero-length by default, and the getter and setter pass this same array reference through, so
     * changes to a returned array change the bean.
     */
    private String[] radioButtonLabels = new String[0];
    /**
     * Not checked against radioButtonLabels here, so with the default empty array the default
     * index 0 points at no label.
     */
    private int initiallySelectedIndex = 0;
    /**
     * VERTICAL unless set, and setAxisType accepts null as well.
     */
    private AxisType axisType = AxisType.VERTICAL;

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

    public String[] getRadioButtonLabels() {
        return radioButtonLabels;
    }

    public void setRadioButtonLabels(String[] radioButtonLabels) {
        this.radioButtonLabels = radioButtonLabels;
    }

    public int getInitiallySelectedIndex() {
        return initiallySelectedIndex;
    }

    public void setInitiallySelectedIndex(int initiallySelectedIndex) {
        this.initiallySelectedIndex = initiallySelectedIndex;
    }

    public AxisType getAxisType() {
        return axisType;
    }

    public void setAxisType(AxisType axisType) {
        this.axisType = axisType;
    }
}
