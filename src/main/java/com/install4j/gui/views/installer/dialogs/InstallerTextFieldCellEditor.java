/*
 * Text-field cell editor that sets variable-display flags on the field as client properties and
 * wraps it with a FieldDecorator. The wrapper forwards focus to the inner field through
 * TextFieldFocusAdapter. On focus the text is selected in full, unless the previous focus loss was
 * temporary. Subclasses can extend configureTextField to add more flags.
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.grid.TextFieldCellEditor;
import com.app.gui.fields.FieldDecorator;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

public class InstallerTextFieldCellEditor extends TextFieldCellEditor implements FocusListener {
    private FieldDecorator decorator;
    /**
     * Set on each focus loss. When it is true, the next focus gain keeps the caret and selection
     * as they were.
     */
    private boolean temporaryFocusLoss;

    private boolean showInstallerVariables, showI18nVariables;

    public InstallerTextFieldCellEditor(FieldDecorator decorator) {
        this(String.class, decorator);
    }

    public InstallerTextFieldCellEditor(Class type, FieldDecorator decorator) {
        // Both variable flags default to true.
        this(type, decorator, true, true);
    }

    public InstallerTextFieldCellEditor(Class type, FieldDecorator decorator, boolean showInstallerVariables, boolean showI18nVariables) {
        super(type);
        this.decorator = decorator;
        this.showInstallerVariables = showInstallerVariables;
        this.showI18nVariables = showI18nVariables;
    }

    protected JTextField createTextField() {
        JTextField textField = super.createTextField();
        // Lets this editor's focusGained select the text.
        textField.addFocusListener(this);
        return textField;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JTextField textField = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        configureTextField(textField);
        textField.putClientProperty("buttonFocussable", Boolean.FALSE);
        JComponent decorated = decorator.wrapTextField(textField);
        // The decorated wrapper is returned as the editor component, so it has to accept focus and
        // pass it on to the real field.
        makeFocusable(decorated);
        return decorated;
    }

    protected void configureTextField(JTextField textField) {
        // A flag is only written when it is true, and nothing here removes a flag that was set
        // earlier.
        if (showInstallerVariables)
            textField.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
        if (showI18nVariables)
            textField.putClientProperty("showI18nVariables", Boolean.TRUE);
    }

    protected void makeFocusable(JComponent decorated) {
        decorated.setFocusable(true);
        decorated.addFocusListener(new TextFieldFocusAdapter(this));
    }

    // gives the inherited protected text field to helpers in this package
    JTextField getEditorTextField() {
        return _textField;
    }

    public void focusGained(FocusEvent e) {
        if (!temporaryFocusLoss) {
            // Selecting all the text means the first keystroke replaces the old value.
            _textField.setSelectionStart(0);
            _textField.setSelectionEnd(_textField.getText().length());
            _textField.requestFocus();
        }
    }

    public void focusLost(FocusEvent e) {
        // Focus lost to another window is temporary, and in that case the selection is kept when
        // focus returns.
        temporaryFocusLoss = e.isTemporary();
    }

    protected void setShowInstallerVariables(boolean showInstallerVariables) {
        this.showInstallerVariables = showInstallerVariables;
    }

    protected void setShowI18nVariables(boolean showI18nVariables) {
        this.showI18nVariables = showI18nVariables;
    }
}
