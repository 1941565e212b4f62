package com.install4j.gui.views.installer.localizedfile;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

/**
 * Cell editor factory that builds a new file editor for the table's JTable through the owning
 * dialog each time create is called.
 */
class LocalizedFileEditorFactory implements CellEditorFactory {
    final LocalizedFileTable table;

    LocalizedFileEditorFactory(LocalizedFileTable localizedFileTable) {
        this.table = localizedFileTable;
    }

    public CellEditor create() {
        return table.dialog.createEditor(table, table.getTable());
    }
}
