package com.welneria.framework.gui.tree;

import java.util.Objects;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base node of selection trees. compareNode gives the order in which siblings are kept.
 */
public class TreeElement extends DefaultMutableTreeNode {

    public TreeElement() {
    }

    public TreeElement(Object userObject) {
        super(userObject);
    }

    /**
     * Nodes with children allowed (groups) come before items; otherwise by text, ignoring case. A
     * node without text, such as one with no user object, sorts as empty text.
     */
    public int compareNode(TreeElement otherNode) {
        if (getAllowsChildren() != otherNode.getAllowsChildren()) {
            return getAllowsChildren() ? -1 : 1;
        }
        return Objects.toString(toString(), "").compareToIgnoreCase(Objects.toString(otherNode.toString(), ""));
    }
}
