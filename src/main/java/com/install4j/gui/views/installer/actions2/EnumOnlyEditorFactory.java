/*
 * Cell editor factory for enum values with no decorator or value map. Every create call builds a
 * new DecoratedEnumCellEditor from the stored enum converter alone.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.gui.views.installer.dialogs.DecoratedEnumCellEditor;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class EnumOnlyEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel owner;
    final EnumConverter converter;

    EnumOnlyEditorFactory(BeanPropertyPanel owner, EnumConverter converter) {
        this.owner = owner;
        this.converter = converter;
    }

    public CellEditor create() {
        return new DecoratedEnumCellEditor(converter);
    }
}
