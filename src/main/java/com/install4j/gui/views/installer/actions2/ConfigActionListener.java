/*
 * Runs the element tree's shortcut action when fired; ElementConfigPanel binds it to Alt+F1 on the
 * tree.
 */
package com.install4j.gui.views.installer.actions2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigActionListener implements ActionListener {
    final ElementConfigPanel panel;

    ConfigActionListener(ElementConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.elementTree.performShortcutAction();
    }
} // configActionListener
