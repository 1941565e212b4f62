// Stand-in for JIDE Grids' com.jidesoft.tree.QuickTreeFilterField (commercial, not served by any registry): a text field
// whose text filters a tree model; the tree shows getDisplayTreeModel(), which follows the typed text.
package com.jidesoft.tree;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class QuickTreeFilterField extends JTextField {
    private final FilterableTreeModel displayTreeModel;
    private JTree tree;

    public QuickTreeFilterField(TreeModel treeModel) {
        displayTreeModel = new FilterableTreeModel(treeModel);
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                applyFilter(getText());
            }

            public void removeUpdate(DocumentEvent e) {
                applyFilter(getText());
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    public FilterableTreeModel getDisplayTreeModel() {
        return displayTreeModel;
    }

    public void setHideEmptyParentNode(boolean hideEmptyParentNode) {
        displayTreeModel.setHideEmptyParentNode(hideEmptyParentNode);
    }

    public void setKeepAllChildren(boolean keepAllChildren) {
        displayTreeModel.setKeepAllChildren(keepAllChildren);
    }

    /**
     * The tree that shows the display model; its selection is kept across filtering where the node is still shown.
     */
    public void setTree(JTree tree) {
        this.tree = tree;
    }

    /**
     * Filters the display model by the text.
     */
    public void applyFilter(String filter) {
        TreePath[] selection = tree != null ? tree.getSelectionPaths() : null;
        displayTreeModel.setFilterText(filter);
        if (selection != null) {
            for (int i = 0; i < selection.length; i++) {
                if (isShown(selection[i])) {
                    tree.addSelectionPath(selection[i]);
                }
            }
        }
    }

    private boolean isShown(TreePath path) {
        for (int i = 1; i < path.getPathCount(); i++) {
            if (displayTreeModel.getIndexOfChild(path.getPathComponent(i - 1), path.getPathComponent(i)) < 0) {
                return false;
            }
        }
        return true;
    }
}
