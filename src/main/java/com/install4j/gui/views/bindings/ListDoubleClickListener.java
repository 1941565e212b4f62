/*
 * Turns a double-click on the selected list entry into a call to the dialog's onItemActivated.
 */
package com.install4j.gui.views.bindings;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListDoubleClickListener extends MouseAdapter {
    final BindingSelectionPanel panel;

    ListDoubleClickListener(BindingSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int index = panel.variableList.getSelectedIndex();
        if (e.getClickCount() == 2 && index >= 0) {
            Rectangle cellBounds = panel.variableList.getCellBounds(index, index);
            // Checking the cell bounds keeps double-clicks on empty list space below the rows from
            // activating the selected entry.
            if (cellBounds.contains(e.getPoint())) {
                panel.dialog.onItemActivated();
            }
        }
    }
}
