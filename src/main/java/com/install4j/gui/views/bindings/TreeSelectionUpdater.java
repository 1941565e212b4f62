/*
 * Tracks the tree's lead selection for the Go To action: a null new lead path, as when the
 * selection is cleared, disables it.
 */
package com.install4j.gui.views.bindings;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Enables Go To while the tree has a selection.
 */
class TreeSelectionUpdater implements TreeSelectionListener {
    final BindingSelectionPanel panel;

    TreeSelectionUpdater(BindingSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        panel.goToAction.setEnabled(e.getNewLeadSelectionPath() != null);
    }
}
