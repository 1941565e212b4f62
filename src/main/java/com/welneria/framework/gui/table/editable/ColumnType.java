package com.welneria.framework.gui.table.editable;

/**
 * A column of a row table, implemented by column enums; the declaration order is the column index.
 */
public interface ColumnType {
    ColumnDescriptor getDefinition();
}
