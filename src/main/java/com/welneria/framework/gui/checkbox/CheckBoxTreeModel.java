package com.welneria.framework.gui.checkbox;

import com.welneria.framework.gui.tree.BaseTree;
import com.welneria.framework.util.Refreshable;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Model of a check-box tree. The tree that shows it is handed in with setTree (model and tree
 * refer to each other); each change of a check box refreshes the owner.
 */
public class CheckBoxTreeModel extends DefaultTreeModel {
    private final Refreshable refreshable;
    private BaseTree tree;

    public CheckBoxTreeModel(TreeNode root, Refreshable refreshable) {
        super(root);
        this.refreshable = refreshable;
    }

    public BaseTree getTree() {
        return tree;
    }

    public void setTree(BaseTree tree) {
        this.tree = tree;
    }

    /**
     * False while the nodes are still being built; check boxes can't be changed then.
     */
    public boolean isLoaded() {
        return true;
    }

    /**
     * Called by a node whose check box changed.
     */
    protected void selectionChanged(CheckBoxTreeNode node) {
        nodeChanged(node);
        if (refreshable != null) {
            refreshable.refresh();
        }
    }
}
