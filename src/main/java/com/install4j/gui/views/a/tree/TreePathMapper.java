/*
 * Maps a saved tree path onto a rebuilt model. It walks down from the new root and, at each level,
 * picks the child that matches the saved node, and if any level has no match the result is null.
 * Folder nodes match on equal text. Object nodes match on equal ID when both objects are IdConfig,
 * and otherwise only when they are the same object.
 */
package com.install4j.gui.views.a.tree;

import com.app.splash.ConfigBase;
import com.welneria.framework.gui.TreePathConverter;
import com.install4j.config.IdConfig;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreePathMapper implements TreePathConverter {

    protected TreePathMapper() {
    }

    @Override
    public TreePath convert(TreePath treePath, TreeModel model) {
        Object[] nodePath = treePath.getPath();
        Object[] newPath = new Object[nodePath.length];
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) model.getRoot();
        // The saved root is never compared; the new model's root always takes its place.
        newPath[0] = parent;
        for (int i = 1; i < nodePath.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodePath[i];
            node = findMatchingChild(parent, node);
            if (node == null)
                return null;
            newPath[i] = node;
            parent = node;
        }
        return new TreePath(newPath);
    }

    /**
     * The first matching child wins, so two folders with the same text resolve to the earlier one.
     * A saved node of any other kind never matches.
     */
    private DefaultMutableTreeNode findMatchingChild(DefaultMutableTreeNode parent, DefaultMutableTreeNode nodeToFind) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
            if (nodeToFind instanceof LabelNode) {
                if (!(child instanceof LabelNode))
                    continue;
                if (nodeToFind.toString().equals(child.toString()))
                    return child;
            } else if (nodeToFind instanceof ObjectNode) {
                if (!(child instanceof ObjectNode))
                    continue;
                ConfigBase object = ((ObjectNode) child).getObject();
                ConfigBase objectToFind = ((ObjectNode) nodeToFind).getObject();
                if (object instanceof IdConfig && objectToFind instanceof IdConfig) {
                    if (((IdConfig) object).getId().equals(((IdConfig) objectToFind).getId()))
                        return child;
                } else if (object == objectToFind) {
                    return child;
                }
            }
        }
        return null;
    }

}
