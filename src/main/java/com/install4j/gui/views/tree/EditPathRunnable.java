/*
 * Starts inline editing of one path on a panel. insertNodeAt posts it with invokeLater after
 * inserting a node.
 */
package com.install4j.gui.views.tree;

import javax.swing.tree.TreePath;

class EditPathRunnable implements Runnable {
    final TreePath path;
    final BaseTreePanel owner;

    EditPathRunnable(BaseTreePanel owner, TreePath path) {
        this.owner = owner;
        this.path = path;
    }

    public void run() {
        owner.startEditing(path);
    }
}
