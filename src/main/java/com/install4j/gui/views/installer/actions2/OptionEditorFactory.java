/*
 * Returns a new NonEditableDialogCellEditor for the panel's host on each create() call, the same
 * editor type that ListEditorFactory produces.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.gui.views.installer.dialogs.NonEditableDialogCellEditor;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class OptionEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel table;

    OptionEditorFactory(BeanPropertyPanel table) {
        this.table = table;
    }

    public CellEditor create() {
        return new NonEditableDialogCellEditor(table.host);
    }
}
