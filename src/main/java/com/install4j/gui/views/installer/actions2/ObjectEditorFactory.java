/*
 * Each create() call returns a new FileCellEditor on the panel host, paired with its own
 * FileBrowseListener built from the host's owner and parent window.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.gui.views.installer.dialogs.FileBrowseListener;
import com.install4j.gui.views.installer.dialogs.FileCellEditor;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ObjectEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel table;

    ObjectEditorFactory(BeanPropertyPanel table) {
        this.table = table;
    }

    public CellEditor create() {
        return new FileCellEditor(table.host, new FileBrowseListener(table.host.getOwner(), table.host.getParentWindow()));
    }
}
