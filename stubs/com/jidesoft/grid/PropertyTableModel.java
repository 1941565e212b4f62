// Stand-in for JIDE Grids' com.jidesoft.grid.PropertyTableModel (commercial, not served by any registry): the rows of a
// PropertyTable, grouped under one row per category in the order the categories first appear, and a name and a value
// column. A changed value is told to the property change listeners under the property's name.
package com.jidesoft.grid;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyTableModel extends TreeTableModel {
    private final List properties;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public PropertyTableModel(List properties) {
        this.properties = properties == null ? new ArrayList() : properties;
        setOriginalRows(groupByCategory(this.properties));
    }

    private static List groupByCategory(List properties) {
        List rows = new ArrayList();
        Map categories = new LinkedHashMap();
        for (int i = 0; i < properties.size(); i++) {
            Property property = (Property) properties.get(i);
            String category = property.getCategory();
            if (category == null || category.length() == 0) {
                rows.add(property);
                continue;
            }
            CategoryRow categoryRow = (CategoryRow) categories.get(category);
            if (categoryRow == null) {
                categoryRow = new CategoryRow(category);
                categories.put(category, categoryRow);
                rows.add(categoryRow);
            }
            categoryRow.addChild(property);
        }
        return rows;
    }

    /**
     * The list the model was built from.
     */
    public List getProperties() {
        return properties;
    }

    public Property getPropertyAt(int rowIndex) {
        return (Property) getRowAt(rowIndex);
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        return column == 0 ? "Property" : "Value";
    }

    /**
     * The name column shows the property's own value with its name when it has one.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Property property = getPropertyAt(rowIndex);
        if (property == null) {
            return null;
        }
        if (columnIndex == 0) {
            return property.hasValue() ? property.toString() : property.getDisplayName();
        }
        return property.isCategoryRow() ? null : property.getValue();
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        Property property = getPropertyAt(rowIndex);
        if (property == null || columnIndex != 1 || property.isCategoryRow()) {
            return;
        }
        Object oldValue = property.getValue();
        property.setValue(value);
        fireTableCellUpdated(rowIndex, columnIndex);
        changeSupport.firePropertyChange(property.getName(), oldValue, property.getValue());
    }

    /**
     * Category rows are one cell across the row.
     */
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
        Property property = getPropertyAt(rowIndex);
        if (property != null && property.isCategoryRow()) {
            return new CellSpan(rowIndex, 0, 1, getColumnCount());
        }
        return null;
    }

    /**
     * Replaces the children of the property and updates the table.
     */
    public void setChildren(Property parent, List children) {
        parent.removeAllChildren();
        parent.addChildren(-1, children);
        refresh();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    private static class CategoryRow extends Property {
        CategoryRow(String category) {
            super(category, category);
            setCategory(category);
            setEditable(false);
        }

        public Object getValue() {
            return null;
        }

        public void setValue(Object value) {
        }

        public boolean isCategoryRow() {
            return true;
        }
    }
}
