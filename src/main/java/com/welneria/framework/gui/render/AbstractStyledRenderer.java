package com.welneria.framework.gui.render;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.StyledTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * Styled table cell renderer; subclasses fill the label in customizeStyledLabel. The renderer
 * state (table active, search highlight, a marked property of a row) changes its colors.
 */
public abstract class AbstractStyledRenderer extends StyledTableCellRenderer {
    private static final Color HIGHLIGHT_COLOR = new Color(255, 250, 205);
    private static final Color INACTIVE_SELECTION = new Color(212, 212, 212);

    private boolean active = true;
    private boolean highlighted;
    private String markedProperty;
    private Row markedRow;

    protected AbstractStyledRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (isSelected && !active) {
            setBackground(INACTIVE_SELECTION);
            setForeground(table.getForeground());
        } else if (!isSelected && highlighted) {
            setBackground(HIGHLIGHT_COLOR);
        }
        return this;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * False while the table has no focus: selected cells are painted in a gray.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * True paints unselected cells with the search highlight color.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Remembers a property of a row, e.g. one that a search matched, for subclasses to mark.
     */
    public void markProperty(String propertyName, Row row) {
        this.markedProperty = propertyName;
        this.markedRow = row;
    }

    public String getMarkedProperty() {
        return markedProperty;
    }

    public boolean isMarked(Object row) {
        return markedRow != null && markedRow == row;
    }

    public void resetState() {
        active = true;
        highlighted = false;
        markedProperty = null;
        markedRow = null;
    }
}
