package com.welneria.framework.gui.table.tree;

import com.jidesoft.grid.TreeTableModel;

/**
 * The model of an AbstractTreeTablePanel: one column per constant of the panel's getColumns(),
 * the values come from the rows.
 */
public class TreeTableDataModel extends TreeTableModel {
    private final AbstractTreeTablePanel panel;

    public TreeTableDataModel(AbstractTreeTablePanel panel) {
        this.panel = panel;
    }

    public int getColumnCount() {
        return panel.getColumns().length;
    }

    @Override
    public String getColumnName(int column) {
        return panel.getColumns()[column].getDefinition().getName();
    }

    @Override
    public Class getColumnClass(int column) {
        return panel.getColumns()[column].getDefinition().getType();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return panel.isEditable() && panel.getColumns()[columnIndex].getDefinition().isEditable() && super.isCellEditable(rowIndex, columnIndex);
    }
}
