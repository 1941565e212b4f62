/*
 * Listens to the tab model and marks the button of the newly selected tab as selected, keeping the
 * button row in step with the selection.
 */
package com.install4j.gui.views.installer.actions2;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabSelectionSync implements ChangeListener {
    final TabbedPane tabbedPane;

    TabSelectionSync(TabbedPane pane) {
        tabbedPane = pane;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        int index = tabbedPane.getSelectedIndex();
        // The bounds check skips index -1 (no selection) and the moment in insertTab when the
        // model already has the tab but the button list does not yet.
        if (index >= 0 && index < tabbedPane.getTabButtons().size()) {
            ((AbstractButton) tabbedPane.getTabButtons().get(index)).setSelected(true);
        }
    }
}
