/*
 * Rebuilds the frame's project menu items each time the menu is selected, so they are current when
 * shown; deselecting or cancelling the menu does nothing.
 */
package com.install4j.gui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class MenuSelectionListener implements MenuListener {

    final MainFrame frame;

    MenuSelectionListener(MainFrame frame) {
        this.frame = frame;
    }

    public void menuSelected(MenuEvent e) {
        frame.projectMenuItem.refreshItems();
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }
}
