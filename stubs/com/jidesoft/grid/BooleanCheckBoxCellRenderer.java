// Stand-in for JIDE Grids' com.jidesoft.grid.BooleanCheckBoxCellRenderer (commercial, not served by any registry): shows
// a boolean as a check box.
package com.jidesoft.grid;

import java.awt.Component;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class BooleanCheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
    public BooleanCheckBoxCellRenderer() {
        setOpaque(true);
        setBorderPainted(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setSelected(Boolean.TRUE.equals(value));
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        return this;
    }
}
