/*
 * Property that keeps its own value in a field and is never editable. PropertyValueCellRenderer
 * checks for this type to draw a row as read-only.
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.Property;

import java.util.List;

public class ValueProperty extends Property {
    private Object value;

    public ValueProperty(String name, String displayName, Class type, String category, ConverterContext converterContext, List possibleValues) {
        super(name, displayName, type, category, converterContext, possibleValues);
        initialize();
    }

    public ValueProperty(String name, String displayName, Class type, String category, ConverterContext converterContext) {
        super(name, displayName, type, category, converterContext);
        initialize();
    }

    public ValueProperty(String name, String displayName, Class type, String category) {
        super(name, displayName, type, category);
        initialize();
    }

    public ValueProperty(String name, String displayName, Class type) {
        super(name, displayName, type);
        initialize();
    }

    public ValueProperty(String name, String displayName) {
        super(name, displayName);
        initialize();
    }

    public ValueProperty(String name) {
        super(name);
        initialize();
    }

    private void initialize() {
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public boolean hasValue() {
        // False only when the value is null.
        return value != null;
    }

    public boolean isEditable() {
        return false;
    }

    public String toString() {
        // Example: a display name of Version with the value 1.0 gives Version: 1.0.
        return getDisplayName() + ": " + getValue();
    }
}
