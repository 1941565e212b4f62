/*
 * Tree renderer that sets the icon of the dialog's variable kind as the leaf icon whenever it
 * renders a VariableTreeNode, then delegates to SelectionTreeCellRenderer.
 */
package com.install4j.gui.views.variables;

import com.welneria.framework.gui.selection.SelectionTreeCellRenderer;

import java.awt.Component;

import javax.swing.JTree;

class VariableTreeRenderer extends SelectionTreeCellRenderer
{
    final VariableSelectionDialog dialog;

    VariableTreeRenderer(VariableSelectionDialog dialog)
    {
        super(dialog);
        this.dialog = dialog;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        if (value instanceof VariableTreeNode)
        {
            // Set before the superclass call, because the superclass builds the component for this
            // row from the current icons.
            setLeafIcon(dialog.getVariableType().getIcon());
        }
        return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    }
}
