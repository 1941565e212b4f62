/*
 * Selection listener that pushes the localized file table's column selection back to column index
 * 1 whenever any other column becomes selected.
 */
package com.install4j.gui.views.installer.localizedfile;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// keeps the selection on the localized file column
class ColumnSelectionGuard implements ListSelectionListener {
    final LocalizedFileTable table;

    ColumnSelectionGuard(final LocalizedFileTable localizedFileTable) {
        this.table = localizedFileTable;
    }

    public void valueChanged(ListSelectionEvent e) {
        JTable jTable = table.getTable();
        // Index 1 is LOCALIZED_FILE, the second column in enum order. Once it is selected the
        // check fails, so the event fired by the reset does not repeat it.
        if (jTable.getSelectedColumn() != 1) {
            jTable.getColumnModel().getSelectionModel().setSelectionInterval(1, 1);
        }
    }
}
