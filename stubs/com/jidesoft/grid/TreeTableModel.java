// Stand-in for JIDE Grids' com.jidesoft.grid.TreeTableModel (commercial, not served by any registry): a table model whose
// rows form a tree under a hidden root; only the rows below expanded rows are table rows.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;
import javax.swing.table.AbstractTableModel;

public abstract class TreeTableModel extends AbstractTableModel {
    private final RootRow root = new RootRow(this);
    private List visibleRows = new ArrayList();

    public TreeTableModel() {
    }

    public TreeTableModel(List rows) {
        setOriginalRows(rows);
    }

    /**
     * Replaces the top-level rows.
     */
    public void setOriginalRows(List rows) {
        root.removeAllChildren();
        if (rows != null) {
            root.addChildren(-1, rows);
        }
        refresh();
    }

    public ExpandableRow getRoot() {
        return root;
    }

    public int getRowCount() {
        return visibleRows.size();
    }

    public Row getRowAt(int rowIndex) {
        return rowIndex >= 0 && rowIndex < visibleRows.size() ? (Row) visibleRows.get(rowIndex) : null;
    }

    /**
     * -1 for the root and for rows under a collapsed row.
     */
    public int getRowIndex(Row row) {
        return visibleRows.indexOf(row);
    }

    /**
     * All rows of the tree depth first when all is true, otherwise the table rows.
     */
    public List getRows(boolean all) {
        if (!all) {
            return new ArrayList(visibleRows);
        }
        List rows = new ArrayList();
        collect(root, rows, true);
        return rows;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        return row == null ? null : row.getValueAt(columnIndex);
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        if (row != null) {
            row.setValueAt(value, columnIndex);
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        return row != null && row.isCellEditable(columnIndex);
    }

    /**
     * The cells drawn together with the given one, or null for a single cell.
     */
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
        return null;
    }

    /**
     * A null parent means the root; index -1 appends.
     */
    public void addRow(ExpandableRow parent, int index, Row row) {
        (parent == null ? root : parent).addChild(index, row);
        refresh();
    }

    public void removeRow(Row row) {
        ExpandableRow parent = row.getParent();
        if (parent != null) {
            parent.removeChild(row);
            refresh();
        }
    }

    /**
     * Shows or hides the children of the row, telling the table which rows came or went.
     */
    public void expandRow(ExpandableRow row, boolean expand) {
        if (row == root || row.expanded == expand) {
            return;
        }
        int index = getRowIndex(row);
        if (index < 0) {
            row.expanded = expand;
            return;
        }
        if (expand) {
            row.expanded = true;
            rebuild();
            int count = countVisibleBelow(row);
            if (count > 0) {
                fireTableRowsInserted(index + 1, index + count);
            }
        } else {
            int count = countVisibleBelow(row);
            row.expanded = false;
            rebuild();
            if (count > 0) {
                fireTableRowsDeleted(index + 1, index + count);
            }
        }
    }

    /**
     * Recomputes the table rows after a change of the tree and redraws all.
     */
    public void refresh() {
        rebuild();
        fireTableDataChanged();
    }

    private void rebuild() {
        List rows = new ArrayList();
        collect(root, rows, false);
        visibleRows = rows;
    }

    private void collect(ExpandableRow parent, List rows, boolean all) {
        List children = parent.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Row child = (Row) children.get(i);
            rows.add(child);
            if (child instanceof ExpandableRow) {
                ExpandableRow expandable = (ExpandableRow) child;
                if (all || (expandable.isExpanded() && expandable.hasChildren())) {
                    collect(expandable, rows, all);
                }
            }
        }
    }

    private int countVisibleBelow(ExpandableRow row) {
        int index = getRowIndex(row);
        int count = 0;
        for (int i = index + 1; i < visibleRows.size(); i++) {
            Row r = (Row) visibleRows.get(i);
            if (r.getLevel() <= row.getLevel()) {
                break;
            }
            count++;
        }
        return count;
    }

    /**
     * Hidden top of the tree: always expanded, level -1.
     */
    private static class RootRow extends ExpandableRow {
        private final TreeTableModel model;

        RootRow(TreeTableModel model) {
            this.model = model;
            expanded = true;
        }

        public Object getValueAt(int columnIndex) {
            return null;
        }

        public int getLevel() {
            return -1;
        }

        TreeTableModel getTreeTableModel() {
            return model;
        }
    }
}
