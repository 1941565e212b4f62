// Stand-in for JIDE Grids' com.jidesoft.grid.AbstractComboBoxCellEditor (commercial, not served by any registry): a cell
// editor around an AbstractComboBox; choosing in the popup or pressing Enter ends the edit. Subclasses create the combo
// box in their constructor (createAbstractComboBox, then customizeAbstractComboBox).
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.JTable;

public abstract class AbstractComboBoxCellEditor extends ContextSensitiveCellEditor {
    protected AbstractComboBox _comboBox;

    public abstract AbstractComboBox createAbstractComboBox();

    protected void customizeAbstractComboBox() {
        _comboBox.setBorder(BorderFactory.createEmptyBorder());
        _comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (_comboBox.getConverter() == null) {
            _comboBox.setConverterContext(getConverterContext());
        }
        _comboBox.setFont(table.getFont());
        _comboBox.setSelectedItem(value);
        return _comboBox;
    }

    public Object getCellEditorValue() {
        _comboBox.commitEdit();
        return _comboBox.getSelectedItem();
    }

    public boolean stopCellEditing() {
        _comboBox.hidePopup();
        return super.stopCellEditing();
    }

    public void cancelCellEditing() {
        _comboBox.hidePopup();
        super.cancelCellEditing();
    }
}
