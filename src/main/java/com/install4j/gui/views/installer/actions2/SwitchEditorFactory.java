/*
 * Creates a new TextEditorProvider from the panel's host each time create() is called and returns
 * it as the grid cell editor.
 */
package com.install4j.gui.views.installer.actions2;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class SwitchEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel table;

    SwitchEditorFactory(BeanPropertyPanel table) {
        this.table = table;
    }

    public CellEditor create() {
        return new com.install4j.gui.views.installer.dialogs.TextEditorProvider(table.host);
    }
}
