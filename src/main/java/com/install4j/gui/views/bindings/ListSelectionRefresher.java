/*
 * Forwards every list selection change to the dialog's updateState, which in
 * VariableSelectionDialog enables OK only while a name is selected.
 */
package com.install4j.gui.views.bindings;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionRefresher implements ListSelectionListener {
    final BindingSelectionPanel panel;

    ListSelectionRefresher(BindingSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        panel.dialog.updateState();
    }
}
