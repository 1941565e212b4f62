package com.welneria.framework.gui.grid.rows;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;

/**
 * Row of a tree table whose cells are read per key of an enum (one constant per column). The
 * flags tell which rows may be deleted, dragged and copied.
 */
public abstract class TransferableRow<K extends Enum<K>> extends ExpandableRow {

    protected abstract Object getData(K key);

    /**
     * The key enum class; its constants in declaration order are the columns.
     */
    protected abstract Class getDataKeyClass();

    public Object getValueAt(int columnIndex) {
        Object[] keys = getDataKeyClass().getEnumConstants();
        return columnIndex >= 0 && columnIndex < keys.length ? getData((K) keys[columnIndex]) : null;
    }

    /**
     * The row after this one below the same parent, or null.
     */
    public Row getNextSibling() {
        ExpandableRow parent = getParent();
        if (parent == null) {
            return null;
        }
        int index = parent.getChildIndex(this);
        return index >= 0 && index + 1 < parent.getChildrenCount() ? parent.getChildAt(index + 1) : null;
    }

    public boolean isDeletable() {
        return true;
    }

    public boolean isDraggable() {
        return true;
    }

    public boolean isCopyable() {
        return true;
    }
}
