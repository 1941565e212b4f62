/*
 * Cell editor factory for enum values that returns a new DecoratedEnumCellEditor on each create
 * call. The editor is built from the stored converter and value map, with null passed as the third
 * argument.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.gui.views.installer.dialogs.DecoratedEnumCellEditor;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.grid.CellEditorFactory;

import java.util.Map;

import javax.swing.CellEditor;

class MappedEnumEditorFactory implements CellEditorFactory {

    final BeanPropertyPanel owner;
    final EnumConverter enumConverter;
    final Map valueMap;

    MappedEnumEditorFactory(BeanPropertyPanel owner, EnumConverter enumConverter, Map valueMap) {
        this.owner = owner;
        this.enumConverter = enumConverter;
        this.valueMap = valueMap;
    }

    public CellEditor create() {
        return new DecoratedEnumCellEditor(enumConverter, valueMap, null);
    }
}
