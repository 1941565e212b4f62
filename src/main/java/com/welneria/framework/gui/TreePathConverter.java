package com.welneria.framework.gui;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Maps a path of an earlier tree onto the nodes of the current model; null if there is no match.
 */
public interface TreePathConverter {
    TreePath convert(TreePath treePath, TreeModel model);
}
