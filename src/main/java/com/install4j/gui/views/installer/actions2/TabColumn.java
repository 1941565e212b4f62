/*
 * Single-column table model definition. Its only constant, NAME, describes a column drawn by
 * CompositeTableCellRenderer, and getDefinition hands that descriptor to the table framework.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.gui.table.editable.ColumnDescriptor;
import com.welneria.framework.gui.table.editable.ColumnType;

public enum TabColumn implements ColumnType {
  NAME(new ColumnDescriptor().rendererClass(CompositeTableCellRenderer.class));

  private ColumnDescriptor definition;

  TabColumn(ColumnDescriptor definition) {
    this.definition = definition;
  }

  @Override
  public ColumnDescriptor getDefinition() {
    return definition;
  }
}
