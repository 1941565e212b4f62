package com.welneria.framework.gui.selection;

import com.welneria.framework.gui.tree.TreeElement;

import javax.swing.tree.DefaultTreeModel;

/**
 * Model of a selection tree: a RootNode with categories, groups below them and selection nodes.
 * Siblings are kept in compareNode order.
 */
public class SelectionTreeModel extends DefaultTreeModel {

    public SelectionTreeModel() {
        super(new RootNode(), true);
    }

    /**
     * The group for all but the last path element, created as needed: the first level is a
     * category below the root. For a single element it is the root itself.
     */
    public GroupNode getGroupNode(String[] path) {
        RootNode rootNode = (RootNode) root;
        if (path.length < 2) {
            return rootNode;
        }
        CategoryNode category = getOrCreateCategory(path[0].trim(), rootNode);
        String[] rest = new String[path.length - 1];
        System.arraycopy(path, 1, rest, 0, rest.length);
        return getGroupNodeUnder(rest, category);
    }

    /**
     * Like getGroupNode, but all groups for the path (without its last element) lie below parent.
     */
    public GroupNode getGroupNodeUnder(String[] path, GroupNode parent) {
        GroupNode current = parent;
        for (int i = 0; i < path.length - 1; i++) {
            String name = path[i].trim();
            if (name.length() == 0) {
                continue;
            }
            GroupNode child = current.findGroup(name);
            if (child == null) {
                child = new GroupNode(name);
                addNode(child, current);
            }
            current = child;
        }
        return current;
    }

    public CategoryNode getOrCreateCategory(String name, RootNode rootNode) {
        GroupNode existing = rootNode.findGroup(name);
        if (existing instanceof CategoryNode) {
            return (CategoryNode) existing;
        }
        CategoryNode category = new CategoryNode(name);
        addNode(category, rootNode);
        return category;
    }

    /**
     * Inserts node before the first child of parent that it sorts before.
     */
    public void addNode(TreeElement node, TreeElement parent) {
        int index = parent.getChildCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            Object child = parent.getChildAt(i);
            if (child instanceof TreeElement && node.compareNode((TreeElement) child) < 0) {
                index = i;
                break;
            }
        }
        parent.insert(node, index);
    }
}
