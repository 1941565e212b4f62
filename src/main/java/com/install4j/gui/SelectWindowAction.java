/*
 * A menu action for one registered window. Its label is the frame's title with its location at the
 * time the action is created, and choosing it restores and raises that frame.
 */
package com.install4j.gui;

import com.install4j.LookAndFeelSetup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectWindowAction extends AbstractAction {
    private MainFrame frame;
    final WindowMenu menu;

    SelectWindowAction(WindowMenu menu, MainFrame frame) {
        super(frame.getTitleWithLocation(), LookAndFeelSetup.MENU_ICON);
        this.menu = menu;
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        WindowRegistry.bringToFront(frame);
    }
}
