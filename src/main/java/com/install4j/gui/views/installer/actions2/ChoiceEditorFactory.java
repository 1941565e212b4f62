/*
 * Creates a fresh InstallerTextFieldCellEditor bound to the owning panel's host on every create()
 * call, for use as a grid cell editor.
 */
package com.install4j.gui.views.installer.actions2;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ChoiceEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel table;

    ChoiceEditorFactory(BeanPropertyPanel table) {
        this.table = table;
    }

    public CellEditor create() {
        return new com.install4j.gui.views.installer.dialogs.InstallerTextFieldCellEditor(table.host);
    }
}
