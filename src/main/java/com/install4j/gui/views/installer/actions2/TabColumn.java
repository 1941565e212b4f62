package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.gui.table.columns.ColumnDefinition;
import com.welneria.framework.gui.table.columns.ColumnSpec;

public enum TabColumn implements ColumnSpec {
  /**
   * The single name column, drawn by CompositeTableCellRenderer.
   */
  NAME(new ColumnDefinition().withRendererClass(CompositeTableCellRenderer.class));

  private ColumnDefinition definition;

  TabColumn(ColumnDefinition definition) {
    this.definition = definition;
  }

  @Override
  public ColumnDefinition getDefinition() {
    return definition;
  }
}
