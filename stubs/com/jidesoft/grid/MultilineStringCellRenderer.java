// Stand-in for JIDE Grids' com.jidesoft.grid.MultilineStringCellRenderer (commercial, not served by any registry): shows a
// string in a table cell the way a MultilineStringComboBox shows it, without its button.
package com.jidesoft.grid;

import com.jidesoft.combobox.MultilineStringComboBox;
import java.awt.Color;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MultilineStringCellRenderer extends MultilineStringComboBox implements TableCellRenderer {
    public MultilineStringCellRenderer() {
        _popupButton.setVisible(false);
        setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setSelectedItem(value);
        Color background = isSelected ? table.getSelectionBackground() : table.getBackground();
        Color foreground = isSelected ? table.getSelectionForeground() : table.getForeground();
        setBackground(background);
        Component field = getEditor().getEditorComponent();
        getEditor().setBackground(background);
        field.setBackground(background);
        field.setForeground(foreground);
        field.setFont(table.getFont());
        setEditable(false);
        return this;
    }
}
