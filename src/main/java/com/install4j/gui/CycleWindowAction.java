/*
 * A window-menu action that raises the next or previous registered window after its menu's own
 * frame, choosing the direction by which of the menu's two cycle actions it is.
 */
package com.install4j.gui;

import com.install4j.LookAndFeelSetup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CycleWindowAction extends AbstractAction {
    final WindowMenu menu;

    CycleWindowAction(WindowMenu menu, String name) {
        super(name, LookAndFeelSetup.MENU_ICON);
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // The direction is chosen by comparing this instance with the menu's fields; an instance
        // that is neither does nothing.
        if (this == menu.previousAction) {
            WindowRegistry.cycleWindow(false, menu.owner);
        } else if (this == menu.nextAction) {
            WindowRegistry.cycleWindow(true, menu.owner);
        }
    }
}
