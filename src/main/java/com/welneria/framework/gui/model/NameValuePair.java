package com.welneria.framework.gui.model;

/**
 * An entry with a name and an editable string value, as shown in name/value tables.
 */
public interface NameValuePair {
    String getName();

    String getValue();

    void setValue(String value);
}
