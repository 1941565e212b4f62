package com.welneria.framework.gui.editor;

/**
 * Something with a string value that an editor reads and writes.
 */
public interface ValueHolder {
    String getValue();

    void setValue(String value);
}
