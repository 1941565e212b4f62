/*
 * Moves keyboard focus into the dialog's input field each time the dialog window is activated.
 */
package com.install4j.gui.views.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InputDialogFocusListener extends WindowAdapter {
    final InputDialog dialog;

    InputDialogFocusListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    public void windowActivated(WindowEvent e) {
        dialog.inputField.requestFocus();
    }
}
