// Part of the stand-in for JIDE Grids (commercial, not served by any registry): the tree column's cell of a TreeTable,
// an indented margin with the expand/collapse sign, then the actual renderer's component.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class TreeCellPanel extends JPanel {
    /**
     * Width of one tree level; the sign of a row sits in the slot of its own level.
     */
    public static final int INDENT = 16;

    private Component actualRenderer;
    private Color marginBackground;
    private int level;
    private boolean expandable;
    private boolean expanded;

    public TreeCellPanel() {
        super(new BorderLayout());
        setOpaque(true);
    }

    public void setActualRenderer(Component renderer) {
        if (actualRenderer != renderer || renderer.getParent() != this) {
            removeAll();
            add(renderer, BorderLayout.CENTER);
            actualRenderer = renderer;
        }
    }

    public Component getActualRenderer() {
        return actualRenderer;
    }

    public Color getMarginBackground() {
        if (marginBackground != null) {
            return marginBackground;
        }
        Color color = UIManager.getColor("Panel.background");
        return color != null ? color : Color.LIGHT_GRAY;
    }

    public void setMarginBackground(Color marginBackground) {
        this.marginBackground = marginBackground;
    }

    /**
     * Takes the indentation and sign of the row.
     */
    public void configure(Row row) {
        level = Math.max(0, row.getLevel());
        expandable = row instanceof ExpandableRow && ((ExpandableRow) row).hasChildren();
        expanded = expandable && ((ExpandableRow) row).isExpanded();
        setBorder(BorderFactory.createEmptyBorder(0, (level + 1) * INDENT, 0, 0));
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int margin = (level + 1) * INDENT;
        g.setColor(getMarginBackground());
        g.fillRect(0, 0, margin, getHeight());
        if (expandable) {
            int x = level * INDENT;
            Icon icon = UIManager.getIcon(expanded ? "Tree.expandedIcon" : "Tree.collapsedIcon");
            if (icon != null) {
                icon.paintIcon(this, g, x + (INDENT - icon.getIconWidth()) / 2, (getHeight() - icon.getIconHeight()) / 2);
            } else {
                int y = getHeight() / 2;
                g.setColor(getForeground());
                g.drawRect(x + 3, y - 4, 8, 8);
                g.drawLine(x + 5, y, x + 9, y);
                if (!expanded) {
                    g.drawLine(x + 7, y - 2, x + 7, y + 2);
                }
            }
        }
    }
}
