// Stand-in for JIDE Grids' com.jidesoft.grid.BooleanCheckBoxCellEditor (commercial, not served by any registry): edits a
// boolean with a check box; a click toggles it and ends the edit.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class BooleanCheckBoxCellEditor extends ContextSensitiveCellEditor {
    // public: a panel that forwards key bindings to the check box reads it from outside the editor
    public JCheckBox _checkBox;

    public BooleanCheckBoxCellEditor() {
        setType(Boolean.class);
        _checkBox = new JCheckBox();
        configureCheckBox();
    }

    protected void configureCheckBox() {
        _checkBox.setOpaque(true);
        _checkBox.setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
        _checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _checkBox.setSelected(Boolean.TRUE.equals(value));
        _checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        _checkBox.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return _checkBox;
    }

    public Object getCellEditorValue() {
        return Boolean.valueOf(_checkBox.isSelected());
    }
}
