/*
 * Grid cell-editor factory that returns a new FileEditorCache, constructed from the owning
 * BeanPropertyPanel's host, each time create() is called.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.gui.views.installer.fileeditor.FileEditorCache;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ComponentEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel table;

    ComponentEditorFactory(BeanPropertyPanel table) {
        this.table = table;
    }

    public CellEditor create() {
        return new FileEditorCache(table.host);
    }
}
