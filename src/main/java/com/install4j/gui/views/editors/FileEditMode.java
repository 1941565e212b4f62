/*
 * States of a file edit button: its label, its tooltip, whether the action is allowed, and whether
 * the state counts as invalid, which is shown in red.
 */
package com.install4j.gui.views.editors;

import java.awt.Color;

import javax.swing.UIManager;

public enum FileEditMode {
    NEW("New", "Create a new file", true, false),
    CREATE("Create", "Create the file in the text field", true, true),
    EDIT("Edit", "Edit the file in the text field", true, false),
    /**
     * Disallowed states have no tooltip, so getTooltip returns null for them.
     */
    UNEDITABLE("Edit", null, false, false),
    UNCREATEABLE("Create", null, false, true);

    private final String label;
    private final String tooltip;
    private final boolean allowed;
    private final boolean invalid;

    FileEditMode(String label, String tooltip, boolean allowed, boolean invalid) {
        this.label = label;
        this.tooltip = tooltip;
        this.allowed = allowed;
        this.invalid = invalid;
    }

    public boolean getAllowed() {
        return allowed;
    }

    public String getTooltip() {
        return tooltip;
    }

    /**
     * The label is the display text, so EDIT and UNEDITABLE both show "Edit".
     */
    public String toString() {
        return label;
    }

    public Color getDisplayColor() {
        // CREATE and UNCREATEABLE are red; other states use the look and feel's text field
        // foreground.
        return invalid ? Color.red : UIManager.getColor("TextField.foreground");
    }
}
