/*
 * Passes the key binding's action event to the variable button, so the shortcut behaves exactly
 * like a click.
 */
package com.install4j.gui.views.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionForwarder implements ActionListener {
    final TextFieldVariableButton button;

    ButtonActionForwarder(TextFieldVariableButton button) {
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        button.fireActionPerformed(e);
    }
}
