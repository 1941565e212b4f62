package com.welneria.framework.gui.navigation;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;

/**
 * Steps through all rows of a row tree in depth-first order (parents before children),
 * whether they are expanded or not.
 */
public class RowTraversal {

    private RowTraversal() {
    }

    /**
     * The next or previous row in depth-first order, or null at the end.
     */
    public static Row step(Row row, NavigationDirection direction) {
        return direction == NavigationDirection.NEXT ? next(row) : previous(row);
    }

    private static Row next(Row row) {
        if (row instanceof ExpandableRow && ((ExpandableRow) row).getChildrenCount() > 0) {
            return ((ExpandableRow) row).getChildAt(0);
        }
        Row current = row;
        while (current != null) {
            ExpandableRow parent = current.getParent();
            if (parent == null) {
                return null;
            }
            int index = parent.getChildIndex(current);
            if (index + 1 < parent.getChildrenCount()) {
                return parent.getChildAt(index + 1);
            }
            current = parent.getParent() == null ? null : parent;
        }
        return null;
    }

    private static Row previous(Row row) {
        ExpandableRow parent = row.getParent();
        if (parent == null) {
            return null;
        }
        int index = parent.getChildIndex(row);
        if (index > 0) {
            Row sibling = parent.getChildAt(index - 1);
            while (sibling instanceof ExpandableRow && ((ExpandableRow) sibling).getChildrenCount() > 0) {
                sibling = getLastChild((ExpandableRow) sibling);
            }
            return sibling;
        }
        // the hidden root (without a parent) is no row of its own
        return parent.getParent() == null ? null : parent;
    }

    public static Row getLastChild(ExpandableRow row) {
        int count = row.getChildrenCount();
        return count == 0 ? null : row.getChildAt(count - 1);
    }
}
