/*
 * A popup listener that keeps a WindowMenu's window list current: it adds the items just before
 * the popup shows and removes them as the popup hides.
 */
package com.install4j.gui;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class WindowMenuListener implements PopupMenuListener {
    final WindowMenu menu;

    WindowMenuListener(WindowMenu menu) {
        this.menu = menu;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        menu.addWindowItems();
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        menu.removeWindowItems();
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
