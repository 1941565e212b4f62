/*
 * Cell editor factory that returns a new CustomizerEditorFactory on each create call, built from
 * the owning panel's host and an API PropertyConverter; ConverterEditorFactory is the counterpart
 * for map converters.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.api.beaninfo.PropertyConverter;
import com.install4j.gui.views.installer.dialogs.CustomizerEditorFactory;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class PropertyConverterEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel owner;
    final PropertyConverter converter;

    PropertyConverterEditorFactory(BeanPropertyPanel owner, PropertyConverter converter) {
        this.owner = owner;
        this.converter = converter;
    }

    public CellEditor create() {
        return new CustomizerEditorFactory(owner.host, converter);
    }
}
