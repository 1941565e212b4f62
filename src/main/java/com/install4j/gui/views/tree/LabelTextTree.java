/*
 * Tree that labels ConfigTreeNode entries with the text the panel's renderer would paint, so label
 * lookups match what the user sees. Other nodes keep the inherited label.
 */
package com.install4j.gui.views.tree;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

class LabelTextTree extends LeadSelectionTree {
    final BaseTreePanel owner;

    LabelTextTree(BaseTreePanel owner, TreeModel transmission) {
        super(transmission);
        this.owner = owner;
    }

    protected String getNodeLabel(DefaultMutableTreeNode transmission) {
        if (transmission instanceof ConfigTreeNode) {
            // Renders the node as unselected, expanded, leaf, row 0, unfocused, and keeps only the
            // JLabel text.
            return ((JLabel) owner.cellRenderer.getTreeCellRendererComponent(owner.tree, transmission, false, true, true, 0, false)).getText();
        }
        return super.getNodeLabel(transmission);
    }
}
