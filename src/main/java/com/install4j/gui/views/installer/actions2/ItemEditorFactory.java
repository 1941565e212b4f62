/*
 * Cell-editor factory for a BeanPropertyPanel; each create() call returns a new
 * LocalizedFileEditorHost constructed with the panel's host.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.gui.views.installer.localizedfile.LocalizedFileEditorHost;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ItemEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel table;

    ItemEditorFactory(BeanPropertyPanel table) {
        this.table = table;
    }

    public CellEditor create() {
        return new LocalizedFileEditorHost(table.host);
    }
}
