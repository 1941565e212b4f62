/*
 * Handles the UnixModePanel reset button by putting the panel's default mode back into the field.
 */
package com.install4j.gui.views.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
    final UnixModePanel panel;

    ResetListener(UnixModePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // Compares the untrimmed field text. When it already equals defaultMode nothing happens;
        // otherwise changeCallback, if set, is notified and the default is written.
        if (!panel.getModeField().getText().equals(panel.defaultMode)) {
            if (panel.changeCallback != null) {
                panel.changeCallback.refresh();
            }
            panel.setMode(panel.defaultMode);
        }
    }
}
