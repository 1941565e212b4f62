package com.welneria.framework.wizard;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a wizard's step index: a step (named, with a display name) or a line of description
 * text below a step. A disabled step is shown dimmed and cannot be chosen.
 */
public class WizardNode extends DefaultMutableTreeNode {
    private final String name;
    private final String displayName;
    private final boolean description;
    private boolean disabled;

    public WizardNode(String name, String displayName) {
        this(name, displayName, false);
    }

    public WizardNode(String name, String displayName, boolean description) {
        super(displayName);
        this.name = name;
        this.displayName = displayName;
        this.description = description;
    }

    /**
     * The step's name, which is also the command that shows it.
     */
    public String getName() {
        return name;
    }

    public String getActionCommand() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isDescription() {
        return description;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
