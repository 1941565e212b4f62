/*
 * Rebuilds a tree path against a model that may have been rebuilt, for example to find nodes to
 * expand again after a reload. The model's current root takes the old root's place, and each later
 * element is looked up among the children of the previous match.
 */
package com.welneria.framework.gui;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Maps a path level by level onto the child whose text (toString) equals the old node's text.
 */
public class DefaultNodeExpander implements TreePathConverter {

    public TreePath convert(TreePath treePath, TreeModel model) {
        Object[] oldPath = treePath.getPath();
        Object[] newPath = new Object[oldPath.length];
        Object parent = model.getRoot();
        if (parent == null) {
            return null;
        }
        newPath[0] = parent;
        // The old root is never compared; index 0 is always the model's root.
        for (int i = 1; i < oldPath.length; i++) {
            Object match = null;
            String text = String.valueOf(oldPath[i]);
            int count = model.getChildCount(parent);
            for (int j = 0; j < count; j++) {
                Object child = model.getChild(parent, j);
                // Identity is checked before text, so an unchanged node matches even if its text
                // changed. When several children share the text, the first one wins.
                if (child == oldPath[i] || text.equals(String.valueOf(child))) {
                    match = child;
                    break;
                }
            }
            // A level with no match fails the whole conversion with null instead of giving back a
            // partial path.
            if (match == null) {
                return null;
            }
            newPath[i] = match;
            parent = match;
        }
        return new TreePath(newPath);
    }
}
