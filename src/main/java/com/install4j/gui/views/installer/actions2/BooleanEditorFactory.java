/*
 * Picks the check-box cell editor type on each create() call: a new BooleanCheckBoxCellEditor when
 * SystemInfo.supportsCheckBoxRenderer() is true, otherwise a new KeyBindingCheckBoxCellEditor.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.util.SystemInfo;
import com.install4j.gui.views.installer.dialogs.KeyBindingCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class BooleanEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel table;

    BooleanEditorFactory(BeanPropertyPanel table) {
        this.table = table;
    }

    public CellEditor create() {
        return SystemInfo.supportsCheckBoxRenderer() ? new BooleanCheckBoxCellEditor() : new KeyBindingCheckBoxCellEditor();
    }
}
