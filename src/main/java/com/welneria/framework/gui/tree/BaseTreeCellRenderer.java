package com.welneria.framework.gui.tree;

import com.jidesoft.tree.StyledTreeCellRenderer;

import java.awt.Component;

import javax.swing.JTree;

/**
 * Styled-label tree renderer. The same instance paints every row, so the style ranges of the
 * previous row are cleared before each row is customized.
 */
public class BaseTreeCellRenderer extends StyledTreeCellRenderer {

    public BaseTreeCellRenderer() {
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        clearStyleRanges();
        return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    }
}
