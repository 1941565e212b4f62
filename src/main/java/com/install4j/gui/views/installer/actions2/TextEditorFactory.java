/*
 * Cell editor factory that returns a new text field editor on each create call, typed with the
 * property class that the stored converter reports.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.api.beaninfo.PropertyConverter;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.TextFieldCellEditor;

import javax.swing.CellEditor;

class TextEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel owner;
    final PropertyConverter converter;

    TextEditorFactory(BeanPropertyPanel owner, PropertyConverter converter) {
        this.owner = owner;
        this.converter = converter;
    }

    public CellEditor create() {
        return new TextFieldCellEditor(converter.getPropertyClass());
    }
}
