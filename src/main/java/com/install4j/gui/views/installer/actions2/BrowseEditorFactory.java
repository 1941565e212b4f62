/*
 * Cell-editor factory for a BeanPropertyPanel whose create() returns a new
 * VariableReplacingTextFieldCellEditor, built on the panel's host, each time it is called.
 */
package com.install4j.gui.views.installer.actions2;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class BrowseEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel table;

    BrowseEditorFactory(BeanPropertyPanel table) {
        this.table = table;
    }

    public CellEditor create() {
        return new com.install4j.gui.views.installer.dialogs.VariableReplacingTextFieldCellEditor(table.host);
    }
}
