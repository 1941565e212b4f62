/*
 * Refreshes the owning tabbed panel on each tab selection change, updating its title, description
 * and navigation buttons.
 */
package com.install4j.gui.views;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
    final TabbedNavigationPanel owner;

    TabChangeListener(TabbedNavigationPanel owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent changeevent) {
        owner.refresh();
    }
}
