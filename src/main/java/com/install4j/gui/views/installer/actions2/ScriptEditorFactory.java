/*
 * Cell-editor factory whose create() builds a new SourcePreviewEditorFactory from the owning
 * BeanPropertyPanel's host and returns it as the CellEditor.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.gui.views.installer.dialogs.SourcePreviewEditorFactory;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ScriptEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel table;

    ScriptEditorFactory(BeanPropertyPanel table) {
        this.table = table;
    }

    public CellEditor create() {
        return new SourcePreviewEditorFactory(table.host);
    }
}
