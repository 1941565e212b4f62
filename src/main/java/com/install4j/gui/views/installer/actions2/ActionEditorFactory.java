/*
 * Supplies the property grid with a new EditableDialogCellEditor on every create call, built
 * against the host of the owning BeanPropertyPanel.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.gui.views.installer.dialogs.EditableDialogCellEditor;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ActionEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel owner;

    ActionEditorFactory(BeanPropertyPanel owner) {
        this.owner = owner;
    }

    public CellEditor create() {
        return new EditableDialogCellEditor(owner.host);
    }
}
