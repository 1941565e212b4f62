/*
 * Finds the next or previous action row that a filter accepts. When rows are selected, the search
 * steps with RowTraversal from the last selected row going forward, or the first going backward.
 * If that search runs out, it wraps once to the edge of the tree and searches again. With nothing
 * selected, the search starts at the tree's edge, and that edge row may itself match. Returns null
 * when no row matches.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.gui.navigation.NavigationDirection;
import com.welneria.framework.gui.navigation.RowTraversal;
import com.welneria.framework.gui.tree.RowPath;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;

public class RowNavigator {

    public static ActionRow findRow(AbstractActionTreeView actionView, NavigationDirection navigationDirection, ActionRowFilter filter) {
        Row startRow;
        int[] selectedRows = actionView.getSelectedRows();
        if (selectedRows.length > 0) {
            switch (navigationDirection) {
                case NEXT:
                    startRow = actionView.getRow(selectedRows[selectedRows.length-1]);
                    break;
                case PREVIOUS:
                    startRow = actionView.getRow(selectedRows[0]);
                    break;
                default:
                    // Only NEXT and PREVIOUS are handled; any other direction fails fast.
                    throw new AssertionError(navigationDirection);
            }
        } else {
            return searchRow(findEdgeChild(actionView.getTreeTableModel().getRoot(), navigationDirection), navigationDirection, filter, false);
        }
        return findRowFrom(startRow, navigationDirection, filter);
    }

    private static ActionRow findRowFrom(Row startRow, NavigationDirection navigationDirection, ActionRowFilter filter) {
        return searchRow(startRow, navigationDirection, filter, true);
    }

    private static ActionRow searchRow(Row startRow, NavigationDirection navigationDirection, ActionRowFilter filter, boolean searchSiblings) {
        Row row = startRow;
        // The start row is a candidate only on a fresh or wrapped search. When continuing from the
        // selection it is skipped, so the current row is not found again.
        if (!searchSiblings && row instanceof ActionRow && filter.accept((ActionRow) row)) {
            return (ActionRow) row;
        }
        while (row != null) {
            row = RowTraversal.step(row, navigationDirection);
            if (row instanceof ActionRow) {
                ActionRow actionRow = (ActionRow) row;
                if (filter.accept(actionRow)) {
                    return actionRow;
                }
            }
        }
        // Wrap-around happens at most once, because the recursive call passes false and cannot
        // wrap again.
        if (searchSiblings) {
            Row childRow = findSibling(startRow, navigationDirection);
            if (childRow != null) {
                return searchRow(childRow, navigationDirection, filter, false);
            }
        }
        return null;
    }

    private static Row findSibling(Row startRow, NavigationDirection navigationDirection) {
        // startRow must be an ExpandableRow. The parent of the first row in its path gives the
        // level whose edge is searched.
        ExpandableRow parentRow = RowPath.create((ExpandableRow) startRow).getRows()[0].getParent();
        return findEdgeChild(parentRow, navigationDirection);
    }

    /**
     * Returns the edge row for a direction: the first child going forward, or the deepest last
     * descendant going backward. Example: children A and B, with B holding B1 and B2, give A or
     * B2. A parent with no children yields null.
     */
    private static Row findEdgeChild(ExpandableRow parentRow, NavigationDirection navigationDirection) {
        if (parentRow.getChildrenCount() == 0) {
            return null;
        }
        switch (navigationDirection) {
            case NEXT:
                return parentRow.getChildAt(0);
            case PREVIOUS:
                ExpandableRow actionRow = parentRow;
                while (actionRow.getChildrenCount() > 0) {
                    actionRow = (ExpandableRow) RowTraversal.getLastChild(actionRow);
                }
                return actionRow;
        }
        return null;
    }
}
