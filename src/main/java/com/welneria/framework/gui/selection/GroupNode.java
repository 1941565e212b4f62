package com.welneria.framework.gui.selection;

import com.welneria.framework.gui.tree.TreeElement;

/**
 * Folder of a selection tree, named by its user object.
 */
public class GroupNode extends TreeElement {

    public GroupNode(String name) {
        super(name);
    }

    public String getName() {
        return (String) getUserObject();
    }

    /**
     * The child group with that name, or null.
     */
    public GroupNode findGroup(String name) {
        for (int i = 0; i < getChildCount(); i++) {
            Object child = getChildAt(i);
            if (child instanceof GroupNode && name.equals(((GroupNode) child).getName())) {
                return (GroupNode) child;
            }
        }
        return null;
    }
}
