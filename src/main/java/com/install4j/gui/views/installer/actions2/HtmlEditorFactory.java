/*
 * Builds a ContextCellEditor for HTML content on each create() call, giving it the panel host as
 * context and a FileBrowseListener created from the host's owner and parent window.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.gui.views.editors.ContentType;
import com.install4j.gui.views.installer.dialogs.ContextCellEditor;
import com.install4j.gui.views.installer.dialogs.FileBrowseListener;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class HtmlEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel table;

    HtmlEditorFactory(BeanPropertyPanel table) {
        this.table = table;
    }

    public CellEditor create() {
        return new ContextCellEditor(table.host, new FileBrowseListener(table.host.getOwner(), table.host.getParentWindow()), table.host.getOwner(), table.host, ContentType.HTML);
    }
}
