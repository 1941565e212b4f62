/*
 * Cell editor factory that returns a new NullableFontCellEditor for each create call, needing
 * nothing from the owning panel to build it.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.gui.views.installer.dialogs.NullableFontCellEditor;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ActionEditorFactoryDefault implements CellEditorFactory {
    final BeanPropertyPanel owner;

    ActionEditorFactoryDefault(BeanPropertyPanel owner) {
        this.owner = owner;
    }

    public CellEditor create() {
        return new NullableFontCellEditor();
    }
}
