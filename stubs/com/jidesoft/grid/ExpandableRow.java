// Stand-in for JIDE Grids' com.jidesoft.grid.ExpandableRow (commercial, not served by any registry): a TreeTable row
// with child rows that shows them when expanded.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableRow implements Row {
    private ExpandableRow parent;
    private final List children = new ArrayList();
    boolean expanded;

    public ExpandableRow getParent() {
        return parent;
    }

    public void setParent(ExpandableRow parent) {
        this.parent = parent;
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public void setValueAt(Object value, int columnIndex) {
    }

    public boolean isCellEditable(int columnIndex) {
        return false;
    }

    /**
     * The live child list: removeAllChildren empties the list returned earlier.
     */
    public List getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public int getChildrenCount() {
        return children.size();
    }

    public Row getChildAt(int index) {
        return (Row) children.get(index);
    }

    public int getChildIndex(Row child) {
        return children.indexOf(child);
    }

    public Row addChild(Row child) {
        return addChild(-1, child);
    }

    /**
     * An index of -1 (or past the end) appends. A child that belongs to another row is taken from it first.
     */
    public Row addChild(int index, Row child) {
        ExpandableRow oldParent = child.getParent();
        if (oldParent != null) {
            oldParent.removeChild(child);
        }
        if (index < 0 || index > children.size()) {
            children.add(child);
        } else {
            children.add(index, child);
        }
        child.setParent(this);
        return child;
    }

    public void addChildren(int index, List rows) {
        for (int i = 0; i < rows.size(); i++) {
            addChild(index < 0 ? -1 : index + i, (Row) rows.get(i));
        }
    }

    public boolean removeChild(Row child) {
        if (children.remove(child)) {
            child.setParent(null);
            return true;
        }
        return false;
    }

    public void removeAllChildren() {
        for (int i = 0; i < children.size(); i++) {
            ((Row) children.get(i)).setParent(null);
        }
        children.clear();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Inside a model the table shows or hides the children at once.
     */
    public void setExpanded(boolean expanded) {
        TreeTableModel model = getTreeTableModel();
        if (model != null) {
            model.expandRow(this, expanded);
        } else {
            this.expanded = expanded;
        }
    }

    TreeTableModel getTreeTableModel() {
        return parent == null ? null : parent.getTreeTableModel();
    }
}
