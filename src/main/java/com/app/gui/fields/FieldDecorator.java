package com.app.gui.fields;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Puts a text field into the component that is shown in its place, e.g. a panel with a button
 * that inserts variables into the field.
 */
public interface FieldDecorator {
    JComponent wrapTextField(JTextField textField);

    /**
     * The second argument is an option of the implementation, e.g. where the extra button goes
     * or which variables it offers.
     */
    JComponent wrapTextField(JTextField textField, boolean option);
}
