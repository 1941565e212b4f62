package com.welneria.framework.gui.tree;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows from a top-level row down to a row of a row tree. The model's hidden root (the row
 * without a parent) is not part of the path, so getRows()[0].getParent() is the root.
 */
public class RowPath {
    private final List rows;

    private RowPath(List rows) {
        this.rows = rows;
    }

    public static RowPath create(Row row) {
        List rows = new ArrayList();
        for (Row current = row; current != null && current.getParent() != null; current = current.getParent()) {
            rows.add(current);
        }
        Collections.reverse(rows);
        return new RowPath(rows);
    }

    public Row[] getRows() {
        return (Row[]) rows.toArray(new Row[0]);
    }

    /**
     * The rows of the path as expandable rows; only for paths made of them.
     */
    public List<ExpandableRow> getRowList() {
        return new ArrayList<ExpandableRow>(rows);
    }

    public Row getLastRow() {
        return rows.isEmpty() ? null : (Row) rows.get(rows.size() - 1);
    }

    public int getLength() {
        return rows.size();
    }
}
