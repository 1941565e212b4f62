/*
 * Plain holder tying a value type to the converter and converter context used for it, with
 * package-visible fields filled by the constructor.
 */
package com.install4j.gui.views.installer.actions2;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class ConverterEntry {
    Class type;
    ObjectConverter converter;
    ConverterContext context;

    public ConverterEntry(Class type, ObjectConverter converter, ConverterContext context) {
        this.type = type;
        this.converter = converter;
        this.context = context;
    }

}
