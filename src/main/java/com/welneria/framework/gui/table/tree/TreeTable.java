/*
 * Extends the jide tree table with a reference back to its panel, an optional highlighted row and
 * renderers that look disabled while the table is disabled. setHighlightedRow stores the row and
 * repaints. paintComponent then draws a two-pixel line under that row, across the whole table
 * width, after the normal painting.
 */
package com.welneria.framework.gui.table.tree;

import com.jidesoft.grid.Row;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.table.TableCellRenderer;

/**
 * The tree table of an AbstractTreeTablePanel: a jide TreeTable that can mark one row, e.g. the
 * target of a drop, with a line below it.
 */
public class TreeTable extends com.jidesoft.grid.TreeTable {
    private static final Color HIGHLIGHT_COLOR = new Color(70, 110, 200);

    private final AbstractTreeTablePanel panel;
    private Row highlightedRow;

    public TreeTable(AbstractTreeTablePanel panel, TreeTableDataModel model) {
        super(model);
        this.panel = panel;
    }

    public AbstractTreeTablePanel getPanel() {
        return panel;
    }

    public Row getHighlightedRow() {
        return highlightedRow;
    }

    /**
     * Rows are compared by reference, and the table repaints only when the row changes. Passing
     * null removes the line.
     */
    public void setHighlightedRow(Row row) {
        if (row != highlightedRow) {
            highlightedRow = row;
            repaint();
        }
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        // Only the disabled look is applied here. Renderers show it while the whole table is
        // disabled.
        if (!isEnabled()) {
            component.setEnabled(false);
        }
        return component;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (highlightedRow != null) {
            // The index is negative when the row is not found among the table's rows, and then
            // nothing is drawn.
            int index = getRowIndex(highlightedRow);
            if (index >= 0) {
                Rectangle rect = getCellRect(index, 0, true);
                g.setColor(HIGHLIGHT_COLOR);
                // The line fills the bottom two pixels of the row's rectangle. For a row at y 40
                // with height 20, it covers y 58 and 59, across the table width rather than column
                // 0 only.
                g.fillRect(0, rect.y + rect.height - 2, getWidth(), 2);
            }
        }
    }
}
