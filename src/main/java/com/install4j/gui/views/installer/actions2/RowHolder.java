/*
 * Mutable holder for one table row, so code sharing the holder sees the row swapped through
 * setRow.
 */
package com.install4j.gui.views.installer.actions2;

import com.jidesoft.grid.ExpandableRow;

public class RowHolder {
  private ExpandableRow row;

  public RowHolder(ExpandableRow row) {
    this.row = row;
  }

  public ExpandableRow getRow() {
    return row;
  }

  public void setRow(ExpandableRow row) {
    this.row = row;
  }
}
