package com.install4j.gui.views.tree;

import javax.swing.tree.TreePath;

/**
 * Accepts a path when its last node, which must be a ConfigTreeNode, passes isNodeCopyable.
 */
class FormatPathPredicate implements TreePathPredicate {
    final BaseTreePanel owner;

    FormatPathPredicate(BaseTreePanel owner) {
        this.owner = owner;
    }

    public boolean accepts(TreePath treePath) {
        return owner.isNodeCopyable((ConfigTreeNode) treePath.getLastPathComponent());
    }
}
