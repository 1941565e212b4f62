/*
 * Font cell editor whose value is null when the combo box's editor text is empty or only
 * whitespace; otherwise the normal font value is returned. It keeps the combo box that the
 * superclass creates so it can read that text.
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.combobox.FontExComboBox;
import com.jidesoft.grid.FontCellEditor;

import javax.swing.JTextField;

public class NullableFontCellEditor extends FontCellEditor {
    private FontExComboBox fontComboBox;

    protected FontExComboBox createFontComboBox() {
        fontComboBox = super.createFontComboBox();
        return fontComboBox;
    }

    public Object getCellEditorValue() {
        String value = ((JTextField)fontComboBox.getEditor().getEditorComponent()).getText().trim();
        if (value.length() == 0) {
            return null;
        } else {
            return super.getCellEditorValue();
        }
    }
}
