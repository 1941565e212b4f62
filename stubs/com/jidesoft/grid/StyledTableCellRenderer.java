// Stand-in for JIDE Grids' com.jidesoft.grid.StyledTableCellRenderer (commercial, not served by any registry): a table
// cell renderer on jide-oss's StyledLabel; subclasses set the styled text in customizeStyledLabel.
package com.jidesoft.grid;

import com.jidesoft.swing.StyledLabel;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class StyledTableCellRenderer extends StyledLabel implements TableCellRenderer {
    public StyledTableCellRenderer() {
        setOpaque(true);
        setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
        return this;
    }

    /**
     * Shows the value's text without styles; subclasses add theirs.
     */
    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        clearStyleRanges();
        setIcon(null);
        setText(value == null ? "" : value.toString());
    }
}
