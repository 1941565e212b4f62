/*
 * Holds the settings of one tab in a tabbed pane. These are a visibility script, insets, an anchor
 * and cell spacing for its content, plus the tab's title, optional icon, tooltip and an activation
 * script. A form environment is also held, set from outside and returned unchanged. Apart from
 * that environment, every field is a plain getter and setter pair with no checks.
 */
package com.install4j.runtime.beans.groups;

import com.install4j.api.beans.Anchor;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentContainer;

import java.awt.Insets;

/**
 * Configuration of a tab group as the IDE edits and stores it.
 */
public class TabGroup extends Group implements FormEnvironmentContainer {

    /**
     * This ScriptProperty and the activation one below are created per instance, and their getters
     * return those same objects.
     */
    private ScriptProperty visibilityScript = new ScriptProperty();
    /**
     * Each tab gets its own zero Insets. That object is mutable and handed out directly by the
     * getter.
     */
    private Insets insets = new Insets(0, 0, 0, 0);
    private Anchor anchor = Anchor.NORTHWEST;
    private int cellSpacing = 6;
    /**
     * Defaults to "Tab" rather than empty, so a new tab has visible text. The icon file starts
     * null, and the tooltip starts empty.
     */
    private String title = "Tab";
    private ExternalFile iconFile;
    private String tooltipText = "";
    private ScriptProperty activationScript = new ScriptProperty();

    public ScriptProperty getVisibilityScript() {
        return visibilityScript;
    }

    public void setVisibilityScript(ScriptProperty visibilityScript) {
        this.visibilityScript = visibilityScript;
    }

    public Insets getInsets() {
        return insets;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    public int getCellSpacing() {
        return cellSpacing;
    }

    public void setCellSpacing(int cellSpacing) {
        this.cellSpacing = cellSpacing;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ExternalFile getIconFile() {
        return iconFile;
    }

    public void setIconFile(ExternalFile iconFile) {
        this.iconFile = iconFile;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public void setTooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
    }

    public ScriptProperty getActivationScript() {
        return activationScript;
    }

    public void setActivationScript(ScriptProperty activationScript) {
        this.activationScript = activationScript;
    }

    /**
     * Marked transient, so Java serialization skips it. It is null until setFormEnvironment is
     * called.
     */
    private transient FormEnvironment formEnvironment;

    public void setFormEnvironment(FormEnvironment formEnvironment) {
        this.formEnvironment = formEnvironment;
    }

    public FormEnvironment getFormEnvironment() {
        return formEnvironment;
    }
}
