package com.welneria.framework.gui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table renderer whose colors are reset for every cell, so a color that a subclass sets for one
 * cell doesn't stick to the cells painted after it.
 */
public class BaseTableCellRenderer extends DefaultTableCellRenderer {

    public BaseTableCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setForeground(null);
        setBackground(null);
        setIcon(null);
        setToolTipText(null);
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
