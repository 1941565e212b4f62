/*
 * Cell editor factory pairing the owning panel's host with a map property converter. Each create
 * call returns a new CustomizerEditorFactory built from both, so every edited cell gets its own
 * editor.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.gui.views.installer.beaninfos.converters.MapPropertyConverter;
import com.install4j.gui.views.installer.dialogs.CustomizerEditorFactory;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ConverterEditorFactory implements CellEditorFactory {
    final BeanPropertyPanel owner;
    final MapPropertyConverter beanDescriptor;

    ConverterEditorFactory(BeanPropertyPanel owner, MapPropertyConverter beanDescriptor) {
        this.owner = owner;
        this.beanDescriptor = beanDescriptor;
    }

    public CellEditor create() {
        return new CustomizerEditorFactory(owner.host, beanDescriptor);
    }
}
