/*
 * Rebuilds the add-link menu's popup just before it is shown; hiding or cancelling the popup does
 * nothing.
 */
package com.install4j.gui.views.installer.application;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class AddLinkMenuListener implements PopupMenuListener {
    final AddLinkMenu menu;

    AddLinkMenuListener(AddLinkMenu menu) {
        this.menu = menu;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
        // Runs on every opening, so the items are current each time.
        menu.populatePopup();
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
    }
}
