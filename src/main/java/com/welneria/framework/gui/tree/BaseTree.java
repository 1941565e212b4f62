package com.welneria.framework.gui.tree;

import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.swing.TreeSearchable;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * Framework tree: node texts come from getNodeLabel, which also feeds the quick search popup
 * that executeTreeCommand opens.
 */
public class BaseTree extends JTree {
    private TreeSearchable searchable;

    public BaseTree(TreeModel model) {
        super(model);
        setRowHeight(0);
        ToolTipManager.sharedInstance().registerComponent(this);
        searchable = SearchableUtils.installSearchable(this);
        searchable.setRecursive(true);
    }

    /**
     * Text of a node for searching and type-ahead. Subclasses return what their renderer shows.
     */
    protected String getNodeLabel(DefaultMutableTreeNode node) {
        Object userObject = node.getUserObject();
        return userObject == null ? String.valueOf(node) : node.toString();
    }

    @Override
    public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (value instanceof DefaultMutableTreeNode) {
            String label = getNodeLabel((DefaultMutableTreeNode) value);
            return label == null ? "" : label;
        }
        return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
    }

    /**
     * Opens the search popup on this tree.
     */
    public void executeTreeCommand() {
        if (!isShowing()) {
            return;
        }
        requestFocusInWindow();
        searchable.showPopup("");
    }

    public TreeSearchable getSearchable() {
        return searchable;
    }
}
