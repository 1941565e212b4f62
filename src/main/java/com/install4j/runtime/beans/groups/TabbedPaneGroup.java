/*
 * Holds the settings of a tabbed pane group: a visibility script, insets, an anchor, the side the
 * tabs sit on, what happens when the tabs do not fit, and two fill flags. A form environment is
 * also held, set from outside and read back unchanged. The placement and layout policy use the two
 * enums of this package, whose toString returns display text such as "Top" or "Wrap tabs".
 */
package com.install4j.runtime.beans.groups;

import com.install4j.api.beans.Anchor;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentContainer;

import java.awt.Insets;

/**
 * Configuration of a tabbed pane group as the IDE edits and stores it.
 */
public class TabbedPaneGroup extends Group implements FormEnvironmentContainer {

    private ScriptProperty visibilityScript = new ScriptProperty();
    /**
     * Each instance gets its own zero Insets. The getter returns that mutable object itself.
     */
    private Insets insets = new Insets(0, 0, 0, 0);
    private Anchor anchor = Anchor.NORTHWEST;
    /**
     * Tabs default to the top with wrapping. Both setters accept null, which the getters then
     * return.
     */
    private TabPlacement tabPlacement = TabPlacement.TOP;
    private TabLayoutPolicy tabLayoutPolicy = TabLayoutPolicy.WRAP;
    /**
     * Horizontal fill defaults to true and vertical fill to false, so by default only the width is
     * filled.
     */
    private boolean fillHorizontal = true;
    private boolean fillVertical;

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

    public TabPlacement getTabPlacement() {
        return tabPlacement;
    }

    public void setTabPlacement(TabPlacement tabPlacement) {
        this.tabPlacement = tabPlacement;
    }

    public TabLayoutPolicy getTabLayoutPolicy() {
        return tabLayoutPolicy;
    }

    public void setTabLayoutPolicy(TabLayoutPolicy tabLayoutPolicy) {
        this.tabLayoutPolicy = tabLayoutPolicy;
    }

    public boolean isFillHorizontal() {
        return fillHorizontal;
    }

    public void setFillHorizontal(boolean fillHorizontal) {
        this.fillHorizontal = fillHorizontal;
    }

    public boolean isFillVertical() {
        return fillVertical;
    }

    public void setFillVertical(boolean fillVertical) {
        this.fillVertical = fillVertical;
    }

    /**
     * Marked transient, so Java serialization leaves it out. It is null until setFormEnvironment
     * is called.
     */
    private transient FormEnvironment formEnvironment;

    public void setFormEnvironment(FormEnvironment formEnvironment) {
        this.formEnvironment = formEnvironment;
    }

    public FormEnvironment getFormEnvironment() {
        return formEnvironment;
    }
}
