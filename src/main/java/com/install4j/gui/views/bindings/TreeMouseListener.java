/*
 * Forwards pressed, released and clicked events to showPopup, since which of them is the popup
 * trigger varies by platform. It is registered only when the panel has a selection handler.
 */
package com.install4j.gui.views.bindings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreeMouseListener extends MouseAdapter {
    final BindingSelectionPanel panel;

    TreeMouseListener(BindingSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        panel.showPopup(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        panel.showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        panel.showPopup(e);
    }
}
