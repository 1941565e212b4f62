/*
 * Listens for column selection changes in the bundle table and keeps the selection on the file
 * column.
 */
package com.install4j.gui.views.general.language;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ColumnSelectionListener implements ListSelectionListener {
  final BundleListPanel panel;

  ColumnSelectionListener(BundleListPanel panel) {
    this.panel = panel;
  }

  // Only the localization file column may be selected.
  @Override
  public void valueChanged(ListSelectionEvent e) {
    // Column 1 is CUSTOM_LOCALIZATION_FILE in enum order. Any other column, or no selection (-1),
    // is reset to it.
    if (panel.getTable().getSelectedColumn() != 1) {
      panel.getTable().getColumnModel().getSelectionModel().setSelectionInterval(1, 1);
    }
  }
}
