package com.welneria.framework.gui.list;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * Single-selection list that shows the cell text as tool tip when a cell is cut off.
 */
public class ExtendedList extends JList {

    public ExtendedList(ListModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setToolTipText("");
    }

    /**
     * The cell index at the point, or -1 if the point is not on a cell.
     */
    public int getIndexAt(Point point) {
        int index = locationToIndex(point);
        if (index < 0) {
            return -1;
        }
        Rectangle bounds = getCellBounds(index, index);
        return bounds != null && bounds.contains(point) ? index : -1;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int index = getIndexAt(event.getPoint());
        if (index < 0) {
            return null;
        }
        Object value = getModel().getElementAt(index);
        java.awt.Component renderer = getCellRenderer().getListCellRendererComponent(this, value, index, false, false);
        Rectangle bounds = getCellBounds(index, index);
        if (renderer.getPreferredSize().width > getVisibleRect().width - bounds.x || renderer.getPreferredSize().width > bounds.width) {
            return value == null ? null : value.toString();
        }
        return null;
    }
}
