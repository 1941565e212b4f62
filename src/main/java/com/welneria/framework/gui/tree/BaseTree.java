package com.welneria.framework.gui.tree;

import com.jidesoft.swing.TreeSearchable;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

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
        // the quick search matches the texts of getNodeLabel
        searchable = new TreeSearchable(this) {
            @Override
            protected String convertElementToString(Object element) {
                Object node = element instanceof TreePath ? ((TreePath) element).getLastPathComponent() : element;
                if (node instanceof DefaultMutableTreeNode) {
                    String label = getNodeLabel((DefaultMutableTreeNode) node);
                    return label == null ? "" : label;
                }
                return super.convertElementToString(element);
            }
        };
        searchable.setRecursive(true);
    }

    /**
     * Text of a node for searching and type-ahead. Subclasses return what their renderer shows.
     */
    protected String getNodeLabel(DefaultMutableTreeNode node) {
        Object userObject = node.getUserObject();
        return userObject == null ? String.valueOf(node) : node.toString();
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
