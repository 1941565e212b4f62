/*
 * Uses the same wiring as HtmlEditorFactory but with ContentType.TEXT: each create() returns a new
 * ContextCellEditor built with the panel host, the host's owner and a FileBrowseListener made from
 * the owner and parent window.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.gui.views.editors.ContentType;
import com.install4j.gui.views.installer.dialogs.ContextCellEditor;
import com.install4j.gui.views.installer.dialogs.FileBrowseListener;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class TextEditorFactory2 implements CellEditorFactory {
    final BeanPropertyPanel table;

    TextEditorFactory2(BeanPropertyPanel table) {
        this.table = table;
    }

    public CellEditor create() {
        return new ContextCellEditor(table.host, new FileBrowseListener(
                table.host.getOwner(), table.host.getParentWindow()), table.host.getOwner(),
                table.host, ContentType.TEXT);
    }
}
