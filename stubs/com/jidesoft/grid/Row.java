// Stand-in for JIDE Grids' com.jidesoft.grid.Row (commercial, not served by any registry): one row of a TreeTable.
package com.jidesoft.grid;

public interface Row {
    Object getValueAt(int columnIndex);

    void setValueAt(Object value, int columnIndex);

    boolean isCellEditable(int columnIndex);

    /**
     * The row this one is a child of; top-level rows have the model's hidden root as parent.
     */
    ExpandableRow getParent();

    void setParent(ExpandableRow parent);

    /**
     * 0 for top-level rows, one more for each level below.
     */
    int getLevel();
}
