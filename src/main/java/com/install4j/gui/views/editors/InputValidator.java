/*
 * Checks a dialog's text before OK closes it; false keeps it open.
 */
package com.install4j.gui.views.editors;

public interface InputValidator {
    boolean validateInput(String stringToValidate, InputDialog dialog);
}
