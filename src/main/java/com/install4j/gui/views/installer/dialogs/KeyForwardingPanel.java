/*
 * Panel that redirects each key binding it receives to the owning editor's check box, calling that
 * check box's processKeyBinding reflectively with the same arguments.
 */
package com.install4j.gui.views.installer.dialogs;

import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

class KeyForwardingPanel extends JPanel {
    final KeyBindingCheckBoxCellEditor owner;

    KeyForwardingPanel(KeyBindingCheckBoxCellEditor owner) {
        this.owner = owner;
    }

    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        try {
            return (Boolean)KeyBindingCheckBoxCellEditor.PROCESS_KEY_BINDING_METHOD.invoke(owner._checkBox, ks, e, condition, pressed);
        } catch (Exception e2) {
            // Any failure, including a null method handle, is reported as the binding not being
            // handled.
            return false;
        }
    }
}
