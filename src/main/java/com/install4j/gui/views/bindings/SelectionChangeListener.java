/*
 * Rebuilds the binding tree on every list selection event, including events fired while the
 * selection is still adjusting.
 */
package com.install4j.gui.views.bindings;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
    final BindingSelectionPanel panel;

    SelectionChangeListener(BindingSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        panel.updateTreeForSelection();
    }
}
