package com.install4j.gui.views.tree;

import javax.swing.tree.TreePath;

/**
 * Accepts a path when its last node, which must be a ConfigTreeNode, passes isNodeCopyable.
 */
class CopyPathPredicate implements TreePathPredicate {
    final BaseTreePanel owner;

    CopyPathPredicate(BaseTreePanel owner) {
        this.owner = owner;
    }

    public boolean accepts(TreePath treePath) {
        return owner.isNodeCopyable((ConfigTreeNode) treePath.getLastPathComponent());
    }
}
