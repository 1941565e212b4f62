/*
 * Paints selection-tree rows with DefaultTreeCellRenderer's label. Groups keep folder icons even
 * when they are empty, categories use a bold variant of the tree's font, and selection nodes show
 * their description as a tooltip.
 */
package com.welneria.framework.gui.selection;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of the tree in a TreeSelectionDialog: categories in bold, groups as folders.
 */
public class SelectionTreeCellRenderer extends DefaultTreeCellRenderer {
    private final TreeSelectionDialog dialog;

    public SelectionTreeCellRenderer(TreeSelectionDialog dialog) {
        this.dialog = dialog;
    }

    public TreeSelectionDialog getDialog() {
        return dialog;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        boolean group = value instanceof GroupNode;
        // An empty GroupNode reports itself as a leaf; masking the leaf flag keeps the folder icon
        // for it.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf && !group, row, hasFocus);
        Font font = tree.getFont();
        if (font != null) {
            setFont(value instanceof CategoryNode ? font.deriveFont(Font.BOLD) : font);
        }
        if (value instanceof SelectionNode) {
            setToolTipText(((SelectionNode) value).getDescription());
        } else {
            // Cleared for all other rows because this one component is reused for every row
            // painted.
            setToolTipText(null);
        }
        return this;
    }
}
