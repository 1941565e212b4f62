package com.welneria.framework.gui.selection;

import com.welneria.framework.gui.tree.TreeElement;

/**
 * Selectable leaf of a selection tree. The dialog returns its value.
 */
public class SelectionNode extends TreeElement {

    public SelectionNode() {
        setAllowsChildren(false);
    }

    public SelectionNode(Object userObject) {
        super(userObject);
        setAllowsChildren(false);
    }

    public Object getValue() {
        return getUserObject();
    }

    /**
     * Shown below the tree while the node is selected; null for none.
     */
    public String getDescription() {
        return null;
    }
}
