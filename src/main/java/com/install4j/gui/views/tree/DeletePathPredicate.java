/*
 * Adapts BaseTreePanel.canDeletePath to TreePathPredicate, so that allMatch can check every
 * selected path before a delete.
 */
package com.install4j.gui.views.tree;

import javax.swing.tree.TreePath;

class DeletePathPredicate implements TreePathPredicate {
    final BaseTreePanel owner;

    DeletePathPredicate(BaseTreePanel owner) {
        this.owner = owner;
    }

    public boolean accepts(TreePath treePath) {
        return owner.canDeletePath(treePath);
    }
}
