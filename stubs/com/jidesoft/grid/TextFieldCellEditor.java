// Stand-in for JIDE Grids' com.jidesoft.grid.TextFieldCellEditor (commercial, not served by any registry): edits a value
// as text in a JTextField, converted to and from the value type by the registered converter.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

public class TextFieldCellEditor extends ContextSensitiveCellEditor {
    protected JTextField _textField;

    public TextFieldCellEditor(Class type) {
        setType(type);
        _textField = createTextField();
        _textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    protected JTextField createTextField() {
        JTextField textField = new JTextField();
        textField.setBorder(DEFAULT_CELL_EDITOR_BORDER);
        return textField;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _textField.setFont(table.getFont());
        _textField.setText(toText(value));
        return _textField;
    }

    /**
     * Takes a panel around the text field as the component the table shows: the panel takes the focus and hands it
     * on to the text field.
     */
    protected void setEditorPanel(JComponent panel) {
        panel.setFocusable(true);
        panel.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                _textField.requestFocusInWindow();
            }
        });
    }

    public Object getCellEditorValue() {
        return fromText(_textField.getText());
    }

    /**
     * Text that does not convert to the type keeps the editor open.
     */
    public boolean stopCellEditing() {
        String text = _textField.getText();
        if (text.trim().length() > 0 && getCellEditorValue() == null) {
            return false;
        }
        return super.stopCellEditing();
    }
}
