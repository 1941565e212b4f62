/*
 * Captures a tree's expanded paths once, in the constructor, and later expands the matching paths
 * in a possibly rebuilt model; the TreePathConverter maps each stored path onto the new model's
 * nodes, and paths it can't map are skipped.
 */
package com.welneria.framework.gui;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * The expanded paths of a tree, taken when created and expanded again by restore.
 */
public class TreeExpansionState {
    private final List expandedPaths = new ArrayList();

    public TreeExpansionState(JTree tree) {
        Object root = tree.getModel().getRoot();
        // A model without a root leaves the state empty, so restore does nothing.
        if (root == null) {
            return;
        }
        // Swing returns null here when the root path itself is not expanded.
        Enumeration e = tree.getExpandedDescendants(new TreePath(root));
        if (e != null) {
            while (e.hasMoreElements()) {
                expandedPaths.add(e.nextElement());
            }
        }
    }

    public List getExpandedPaths() {
        return expandedPaths;
    }

    /**
     * Parents are expanded before their children since shorter paths come first.
     */
    public void restore(JTree tree, TreePathConverter converter) {
        // Sorts a copy by depth, so the stored list keeps its order; e.g. path counts 3, 1, 2 are
        // expanded as 1, 2, 3.
        List sorted = new ArrayList(expandedPaths);
        sorted.sort((a, b) -> ((TreePath) a).getPathCount() - ((TreePath) b).getPathCount());
        for (Iterator it = sorted.iterator(); it.hasNext();) {
            TreePath newPath = converter.convert((TreePath) it.next(), tree.getModel());
            if (newPath != null) {
                tree.expandPath(newPath);
            }
        }
    }
}
