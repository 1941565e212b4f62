/*
 * Abstract tree node whose user object is its display name string.
 */
package com.install4j.gui.views.tree;

public abstract class AbstractFolderNode extends ConfigTreeNode {

    protected AbstractFolderNode(String displayName) {
        super(displayName);
    }
}
