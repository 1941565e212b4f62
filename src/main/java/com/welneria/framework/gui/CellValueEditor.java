package com.welneria.framework.gui;

/**
 * A cell editor whose shown value can be replaced, e.g. by a validator that corrects the input.
 */
public interface CellValueEditor {
    void setValue(Object value);
}
