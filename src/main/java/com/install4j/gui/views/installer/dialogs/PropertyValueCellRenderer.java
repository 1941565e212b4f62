/*
 * Renders property values. Rows holding a ValueProperty are drawn read-only: bold, in the disabled
 * color, on the margin background, and never shown as selected. Other rows use the normal
 * renderer. Because the shared _cellRenderer is changed for read-only rows, its saved background
 * is put back for every other row.
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.grid.PropertyTableCellRenderer;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.grid.TreeTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PropertyValueCellRenderer extends PropertyTableCellRenderer {
    private DefaultTableCellRenderer defaultRenderer;
    private Color savedBackground;
    private Font boldFont;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        PropertyTableModel model = (PropertyTableModel) table.getModel();
        boolean readOnly = model.getPropertyAt(row) instanceof ValueProperty;
        // Read-only rows are never drawn as selected, and the focus flag is always passed as
        // false.
        Component component = super.getTableCellRendererComponent(table, value, isSelected && !readOnly, false, row, column);
        if (readOnly) {
            // Created on the first read-only row only. The shared renderer's original background
            // is saved before it is first changed.
            if (defaultRenderer == null) {
                defaultRenderer = new DefaultTableCellRenderer();
                savedBackground = _cellRenderer.getBackground();
                boldFont = table.getFont().deriveFont(Font.BOLD);
            }
            defaultRenderer.getTableCellRendererComponent(table, value, isSelected, false, row, column);
            defaultRenderer.setFont(boldFont);
            defaultRenderer.setForeground(((TreeTable)table).getDisabledForeground());
            defaultRenderer.setBackground(_cellRenderer.getMarginBackground());
            _cellRenderer.setBackground(_cellRenderer.getMarginBackground());
            _cellRenderer.setActualRenderer(defaultRenderer);
            return this._cellRenderer;
        }
        else {
            // Restores the background a read-only row may have changed. If no read-only row has
            // been drawn yet, this passes null, which in Swing makes the component use its
            // parent's background.
            _cellRenderer.setBackground(savedBackground);
            return component;
        }
    }
}
