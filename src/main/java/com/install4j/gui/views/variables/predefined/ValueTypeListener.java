/*
 * Handles the value-type combo of an InstallerVariableEditor. When the user picks a type different
 * from the variable's stored one, the variable gets that type and its default value, and the value
 * editor is rebuilt. A non-empty old value needs confirmation first, and cancelling puts the combo
 * back to the stored type.
 */
package com.install4j.gui.views.variables.predefined;

import com.welneria.framework.gui.DialogOption;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.variable.TypedVariable;
import com.install4j.config.variable.VariableValueType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ValueTypeListener implements ActionListener {
    final InstallerVariableEditor editor;

    ValueTypeListener(InstallerVariableEditor editor1) {
        editor = editor1;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        TypedVariable var = (TypedVariable) editor.getSelectedObject();
        // Changes made in code and picking the type already stored both fire an event here, but
        // neither changes anything.
        if (!editor.updating && editor.valueTypeCombo.getSelectedValue() != var.getValueType()) {
            // Closes the popup before any confirmation dialog appears.
            editor.valueTypeCombo.getComboBox().hidePopup();
            // Changing the type resets the value, so a non-empty value needs confirmation
            if (!var.getValue().isEmpty()) {
                DialogOption result = LookAndFeelSetup.showConfirmDialog(editor, "The current variable value will be lost. Continue?", DialogOption.CONTINUE, DialogOption.CANCEL, JOptionPane.QUESTION_MESSAGE);
                if (!result.isYes()) {
                    // Resets the combo under the updating flag, so the event this fires is ignored
                    // by this listener.
                    editor.updateValueTypeCombo();
                    return;
                }
            }
            var.setValueType((VariableValueType) editor.valueTypeCombo.getSelectedValue());
            // The new type's default value replaces the old value.
            var.setValue(((VariableValueType) editor.valueTypeCombo.getSelectedValue()).getDefaultValue());
            editor.refreshValueEditor();
            editor.refresh();
        }

    }
}
