/*
 * Stores the settings of one radio button as bean properties. They cover the label settings, a
 * variable name with a separate variable value, the button label and its initial state, a
 * selection script, and a list of coupled component ids with an inverse flag. The getters and
 * setters return and store each field unchanged, with no checks.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

/**
 * Configuration of the "single radiobutton" form component as the IDE edits and stores it.
 */
public class SingleRadiobuttonComponent extends AbstractFormComponent implements FormEnvironmentContainer, CoupledComponentsHolder, SystemLoaded {

    private String labelText = "";
    private ExternalFile labelIconFile;
    private int iconTextGap = 4;
    private Color labelColor;
    private Font labelFont;
    private String variableName = "";
    private String radioButtonLabel = "";
    private boolean initiallySelected;
    /**
     * Kept separate from variableName, and both start as empty strings.
     */
    private String variableValue = "";
    /**
     * Starts as a new, empty ScriptProperty rather than null.
     */
    private ScriptProperty selectionScript = new ScriptProperty();
    /**
     * A raw List that starts empty. The getter returns this same list, so adding ids to the
     * returned list changes the bean.
     */
    private List coupledComponentIds = new ArrayList();
    /**
     * Off by default and stored on its own; nothing in this class reads it.
     */
    private boolean inverseCoupling;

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

    public String getRadioButtonLabel() {
        return radioButtonLabel;
    }

    public void setRadioButtonLabel(String radioButtonLabel) {
        this.radioButtonLabel = radioButtonLabel;
    }

    public boolean isInitiallySelected() {
        return initiallySelected;
    }

    public void setInitiallySelected(boolean initiallySelected) {
        this.initiallySelected = initiallySelected;
    }

    public String getVariableValue() {
        return variableValue;
    }

    public void setVariableValue(String variableValue) {
        this.variableValue = variableValue;
    }

    public ScriptProperty getSelectionScript() {
        return selectionScript;
    }

    public void setSelectionScript(ScriptProperty selectionScript) {
        this.selectionScript = selectionScript;
    }

    public List getCoupledComponentIds() {
        return coupledComponentIds;
    }

    /**
     * Replaces the reference without copying and accepts any List, including null, which then
     * replaces the empty default.
     */
    public void setCoupledComponentIds(List coupledComponentIds) {
        this.coupledComponentIds = coupledComponentIds;
    }

    public boolean isInverseCoupling() {
        return inverseCoupling;
    }

    public void setInverseCoupling(boolean inverseCoupling) {
        this.inverseCoupling = inverseCoupling;
    }
}
