/*
 * Text-field cell editor that sets three more client-property flags after the base variable flags.
 * The code that reads these flags is outside these files.
 */
package com.install4j.gui.views.installer.dialogs;

import com.app.gui.fields.FieldDecorator;

import javax.swing.JTextField;

public class VariableReplacingTextFieldCellEditor extends InstallerTextFieldCellEditor {
    public VariableReplacingTextFieldCellEditor(FieldDecorator decorator) {
        super(decorator);
    }

    protected void configureTextField(JTextField textField) {
        super.configureTextField(textField);
        textField.putClientProperty("hideSystemVariables", Boolean.TRUE);
        textField.putClientProperty("replaceAll", Boolean.TRUE);
        textField.putClientProperty("insertPlainName", Boolean.TRUE);
    }
}
