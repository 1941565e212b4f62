package com.welneria.framework.gui.table.rows;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;
import com.jidesoft.validation.ValidationResult;
import com.welneria.framework.gui.table.editable.ColumnType;

/**
 * One row of a RowTablePanel. The columns are the constants of an enum implementing ColumnType;
 * subclasses read and write the values per column constant.
 */
public abstract class TableRow<C extends Enum<C>> implements Row {
    private ExpandableRow parent;

    protected abstract Object getValue(C column);

    protected void setValue(Object value, C column) {
    }

    /**
     * Checks a new value before it is set; the default accepts every value.
     */
    protected ValidationResult validate(Object oldValue, Object newValue, C column, RowTablePanel panel) {
        return ValidationResult.OK;
    }

    /**
     * The column enum class.
     */
    protected abstract Class getColumnEnumClass();

    public C getColumn(int columnIndex) {
        return (C) getColumnEnumClass().getEnumConstants()[columnIndex];
    }

    public Object getValueAt(int columnIndex) {
        return getValue(getColumn(columnIndex));
    }

    public void setValueAt(Object value, int columnIndex) {
        setValue(value, getColumn(columnIndex));
    }

    public ValidationResult validateValueAt(Object newValue, int columnIndex, RowTablePanel panel) {
        return validate(getValueAt(columnIndex), newValue, getColumn(columnIndex), panel);
    }

    public boolean isCellEditable(int columnIndex) {
        Object column = getColumn(columnIndex);
        return column instanceof ColumnType && ((ColumnType) column).getDefinition().isEditable();
    }

    /**
     * Whether all values are empty strings or null.
     */
    public boolean isEmpty() {
        int count = getColumnEnumClass().getEnumConstants().length;
        for (int i = 0; i < count; i++) {
            Object value = getValueAt(i);
            if (value != null && value.toString().trim().length() > 0) {
                return false;
            }
        }
        return true;
    }

    public ExpandableRow getParent() {
        return parent;
    }

    public void setParent(ExpandableRow parent) {
        this.parent = parent;
    }

    public int getLevel() {
        return 0;
    }
}
