/*
 * Builds a new InstallerTextFieldCellEditor for String cells on each create() call, using the
 * FieldDecorator held in the table's attributes field at that moment.
 */
package com.install4j.gui.views.installer.updates;

import com.install4j.gui.views.installer.dialogs.InstallerTextFieldCellEditor;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class AttributeValueEditorFactory implements CellEditorFactory {
    final AttributeTable2 table;

    AttributeValueEditorFactory(AttributeTable2 table) {
        this.table = table;
    }

    public CellEditor create() {
        return new InstallerTextFieldCellEditor(String.class, table.attributes, false, false);
    }
}
