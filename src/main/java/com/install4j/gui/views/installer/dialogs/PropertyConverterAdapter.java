/*
 * Lets a PropertyConverter serve as the library's ObjectConverter. The calls are passed on and the
 * ConverterContext is ignored.
 */
package com.install4j.gui.views.installer.dialogs;

import com.install4j.api.beaninfo.PropertyConverter;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class PropertyConverterAdapter implements ObjectConverter {
    private PropertyConverter converter;

    public PropertyConverterAdapter(PropertyConverter converter) {
        this.converter = converter;
    }

    public String toString(Object object, ConverterContext context) {
        return converter.toString(object);
    }

    public boolean supportToString(Object object, ConverterContext context) {
        // Always reports that a value can be shown as a string.
        return true;
    }

    public Object fromString(String string, ConverterContext context) {
        return converter.fromString(string);
    }

    public boolean supportFromString(String string, ConverterContext context) {
        // Whether text can be parsed back depends entirely on the wrapped converter.
        return converter.supportsFromString();
    }
}
