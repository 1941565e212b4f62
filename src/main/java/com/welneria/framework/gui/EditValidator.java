package com.welneria.framework.gui;

/**
 * Checks the input of a text cell editor before the edit is committed.
 */
public interface EditValidator {
    /**
     * newValue is the entered text, editingValue the value before editing. Returning false keeps
     * the editor open; the validator may correct the editor's text through setValue.
     */
    boolean validateEdit(CellValueEditor editor, String newValue, Object editingValue);
}
