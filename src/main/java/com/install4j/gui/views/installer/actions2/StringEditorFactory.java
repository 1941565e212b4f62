/*
 * Returns a new InstallerTextFieldCellEditor for String values on each create() call, passing the
 * panel host and the flags false and true as given.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.gui.views.installer.dialogs.InstallerTextFieldCellEditor;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class StringEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel table;

    StringEditorFactory(BeanPropertyPanel table) {
        this.table = table;
    }

    public CellEditor create() {
        return new InstallerTextFieldCellEditor(String.class, table.host, false, true);
    }
}
