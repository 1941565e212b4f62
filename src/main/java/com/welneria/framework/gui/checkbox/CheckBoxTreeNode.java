package com.welneria.framework.gui.checkbox;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Node with a check box. Subclasses give the label text and icons.
 */
public class CheckBoxTreeNode extends DefaultMutableTreeNode {
    private final DefaultTreeModel model;
    private boolean selected;

    public CheckBoxTreeNode(DefaultTreeModel model, boolean selected) {
        this.model = model;
        this.selected = selected;
    }

    public DefaultTreeModel getTreeModel() {
        return model;
    }

    public CheckBoxTreeModel getModel() {
        return model instanceof CheckBoxTreeModel ? (CheckBoxTreeModel) model : null;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        CheckBoxTreeModel checkModel = getModel();
        if (checkModel != null) {
            checkModel.selectionChanged(this);
        } else if (model != null) {
            model.nodeChanged(this);
        }
    }

    /**
     * Whether the user may change the check box.
     */
    public boolean isSelectable() {
        return true;
    }

    /**
     * Disabled nodes are painted grayed out.
     */
    public boolean isEnabledNode() {
        return true;
    }

    /**
     * Whether the node stays collapsed when the model expands its nodes.
     */
    public boolean isCollapsed() {
        return false;
    }

    protected String getLabelText() {
        Object userObject = getUserObject();
        return userObject == null ? "" : userObject.toString();
    }

    /**
     * What the renderer shows: a String, or a component such as a styled label.
     */
    public Object getDisplayValue() {
        return getLabelText();
    }

    public Icon getIcon() {
        return null;
    }

    public Icon getOpenIcon() {
        return getIcon();
    }

    public Icon getClosedIcon() {
        return getIcon();
    }

    @Override
    public String toString() {
        return getLabelText();
    }
}
