/*
 * A single test on a TreePath; BaseTreePanel.allMatch applies it to every selected path.
 */
package com.install4j.gui.views.tree;

import javax.swing.tree.TreePath;

public interface TreePathPredicate {
    public boolean accepts(TreePath treePath);
}
