/*
 * Lists a tree's expanded paths without the root path, ordered by path length.
 */
package com.welneria.framework.gui;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeUtils {

    private TreeUtils() {
    }

    /**
     * The expanded paths of the tree below its root, parents first.
     */
    public static List getTreePaths(JTree tree) {
        List result = new ArrayList();
        Object root = tree.getModel().getRoot();
        // An empty model gives an empty list; so does a collapsed root, since Swing then returns a
        // null enumeration.
        if (root == null) {
            return result;
        }
        TreePath rootPath = new TreePath(root);
        Enumeration e = tree.getExpandedDescendants(rootPath);
        if (e != null) {
            while (e.hasMoreElements()) {
                TreePath path = (TreePath) e.nextElement();
                // The enumeration can hold a path equal to the root path; TreePath.equals compares
                // the node lists, so that entry is left out.
                if (!path.equals(rootPath)) {
                    result.add(path);
                }
            }
        }
        result.sort((a, b) -> ((TreePath) a).getPathCount() - ((TreePath) b).getPathCount());
        return result;
    }
}
