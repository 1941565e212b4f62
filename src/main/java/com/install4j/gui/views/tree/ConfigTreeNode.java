/*
 * Base tree node with default hooks: every node compares equal, applyConfig does nothing and
 * isSameNode returns false, for subclasses to override.
 */
package com.install4j.gui.views.tree;

import com.install4j.config.ProjectConfig2;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class ConfigTreeNode extends DefaultMutableTreeNode implements Comparable {

    protected ConfigTreeNode(Object object) {
        super(object);
    }

    public int indexOfChild(ConfigTreeNode child) {
        // children stays null until the first child is added, hence -1.
        return children == null ? -1 : children.indexOf(child);
    }

    @Override
    public int compareTo(Object o) {
        return 0;
    }

    public void applyConfig(ProjectConfig2 config, boolean clone) {
    }

    public boolean isSameNode(ConfigTreeNode node) {
        return false;
    }
}
