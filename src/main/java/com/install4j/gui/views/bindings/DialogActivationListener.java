/*
 * Starts the dialog's pending load when its window is activated.
 */
package com.install4j.gui.views.bindings;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogActivationListener extends WindowAdapter {
    final VariableSelectionDialog dialog;

    DialogActivationListener(VariableSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowActivated(WindowEvent windowEvent) {
        // the pending configuration is analyzed once the dialog becomes active
        if (dialog.initialized) {
            // The flag is cleared first so later activations do not collect again. The
            // configuration is set before loadConfig because the worker reads it.
            dialog.initialized = false;
            dialog.selectionPanel.setConfiguration(dialog.configuration);
            dialog.selectionPanel.loadConfig(dialog.config);
            dialog.updateState();
        }
    }
}
