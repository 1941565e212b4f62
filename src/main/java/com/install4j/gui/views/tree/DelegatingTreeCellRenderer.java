/*
 * Tree cell renderer that takes its font, icons, icon gap and preferred size from a
 * NodeCellRenderer instead of its own settings.
 */
package com.install4j.gui.views.tree;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.tree.DefaultTreeCellRenderer;

class DelegatingTreeCellRenderer extends DefaultTreeCellRenderer {
    final NodeCellRenderer owner;

    DelegatingTreeCellRenderer(NodeCellRenderer renderer) {
        this.owner = renderer;
    }

    public Font getFont() {
        // owner is still null while the superclass constructor runs, so the inherited font is used
        // then.
        return owner == null ? super.getFont() : owner.getFont();
    }

    public Icon getOpenIcon() {
        return owner.getOpenIcon();
    }

    public Icon getLeafIcon() {
        return owner.getLeafIcon();
    }

    public Icon getClosedIcon() {
        return owner.getClosedIcon();
    }

    public int getIconTextGap() {
        return owner.getIconTextGap();
    }

    public Dimension getPreferredSize() {
        return owner.getPreferredSize();
    }
}
