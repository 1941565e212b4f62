/*
 * Cell editor factory for enum values. Each create call returns a new DecoratedEnumCellEditor
 * built from the stored converter and value decorator, so a decorator such as InheritTextDecorator
 * can change each choice's displayed text.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.gui.views.installer.dialogs.DecoratedEnumCellEditor;
import com.install4j.gui.views.installer.dialogs.ValueDecorator;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class EnumEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel owner;
    final EnumConverter enumConverter;
    final ValueDecorator editorBinding;

    EnumEditorFactory(BeanPropertyPanel owner, EnumConverter enumConverter, ValueDecorator editorBinding) {
        this.owner = owner;
        this.enumConverter = enumConverter;
        this.editorBinding = editorBinding;
    }

    public CellEditor create() {
        return new DecoratedEnumCellEditor(enumConverter, editorBinding);
    }
}
