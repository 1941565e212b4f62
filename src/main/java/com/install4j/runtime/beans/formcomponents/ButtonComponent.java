/*
 * Holds the stored settings of a button form component: an optional label beside it with icon,
 * colour and font, and the button's own text, icon and action script. Fields are only read and
 * written through the accessors, with no checks or copies, so null and empty values pass through
 * unchanged.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Color;
import java.awt.Font;

/**
 * Configuration of the "button" form component as the IDE edits and stores it.
 */
public class ButtonComponent extends AbstractFormComponent implements FormEnvironmentContainer, SystemLoaded {

    private String labelText = "";
    private ExternalFile labelIconFile;
    /**
     * Gap between the label icon and the label text; defaults to 4, and any int is accepted.
     */
    private int iconTextGap = 4;
    /**
     * Null by default, as are labelFont and both icon files, so no value is set until a setter
     * supplies one.
     */
    private Color labelColor;
    private Font labelFont;
    private String buttonText = "";
    private ExternalFile buttonIconFile;
    /**
     * Starts as a new ScriptProperty, so getActionScript is non-null until setActionScript stores
     * null.
     */
    private ScriptProperty actionScript = new ScriptProperty();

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

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public ExternalFile getButtonIconFile() {
        return buttonIconFile;
    }

    public void setButtonIconFile(ExternalFile buttonIconFile) {
        this.buttonIconFile = buttonIconFile;
    }

    public ScriptProperty getActionScript() {
        return actionScript;
    }

    public void setActionScript(ScriptProperty actionScript) {
        this.actionScript = actionScript;
    }
}
