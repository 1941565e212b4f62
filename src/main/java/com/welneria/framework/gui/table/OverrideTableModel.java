/*
 * Shows each default entry as a key/value row and keeps user changes as separate override objects
 * in the editable list, matched to defaults by key. Reads take the override's value when one
 * exists, otherwise the default's. setValueAt decides whether to add, update or remove an
 * override, then calls markModified and fires a row update; reset clears every override. Keys and
 * values are read directly from KeyLabelEntry or ValueHolder types, and keys of other objects
 * through reflective getName/setName calls.
 */
package com.welneria.framework.gui.table;

import com.welneria.framework.gui.editor.ValueHolder;
import com.welneria.framework.gui.entry.KeyLabelEntry;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

/**
 * Two-column table (key, value) over a list of default entries, where a value can be overridden.
 * Overrides are kept in the list of getEntries(): editing a value to something other than the
 * default creates or updates an override, editing it back to the default removes it.
 * Entries are KeyLabelEntry objects (key, label as value), or ValueHolder objects whose key is
 * their name.
 */
public abstract class OverrideTableModel extends AbstractTableModel {
    public static final int KEY_COLUMN = 0;
    public static final int VALUE_COLUMN = 1;

    protected OverrideTableModel() {
    }

    /**
     * The entries with the default values; null if there are none.
     */
    protected abstract List getDefaultEntries();

    /**
     * The overriding entries, which this model changes; null if none can be stored.
     */
    protected abstract List getEntries();

    /**
     * A new, empty entry for an override.
     */
    protected abstract Object createSource();

    protected abstract Icon getDefaultIcon();

    protected abstract Icon getOverriddenIcon();

    protected void markModified() {
    }

    protected String getKeyColumnName() {
        return "Name";
    }

    protected String getValueColumnName() {
        return "Value";
    }

    protected boolean isEditable(String key) {
        return true;
    }

    /**
     * Checks an entered value; returning false rejects it.
     */
    protected boolean isValidValue(String newValue) {
        return true;
    }

    public void refresh() {
        fireTableDataChanged();
    }

    /**
     * Rows follow the default list only; an override whose key matches no default is never shown.
     */
    public int getRowCount() {
        List defaults = getDefaultEntries();
        return defaults == null ? 0 : defaults.size();
    }

    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column == KEY_COLUMN ? getKeyColumnName() : getValueColumnName();
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    public String getKeyAt(int rowIndex) {
        return getKey(getDefaultEntries().get(rowIndex));
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Object defaultEntry = getDefaultEntries().get(rowIndex);
        String key = getKey(defaultEntry);
        if (columnIndex == KEY_COLUMN) {
            return key;
        }
        // Value column: the override with this row's key wins over the default entry.
        Object override = findOverride(key);
        return getValue(override != null ? override : defaultEntry);
    }

    public boolean isOverridden(int rowIndex) {
        return findOverride(getKeyAt(rowIndex)) != null;
    }

    public Icon getIcon(int rowIndex) {
        return isOverridden(rowIndex) ? getOverriddenIcon() : getDefaultIcon();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == VALUE_COLUMN && getEntries() != null && isEditable(getKeyAt(rowIndex));
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (!isCellEditable(rowIndex, columnIndex)) {
            return;
        }
        // A null edit counts as the empty string, so it can still match an empty default.
        String newValue = value == null ? "" : value.toString();
        if (!isValidValue(newValue)) {
            return;
        }
        Object defaultEntry = getDefaultEntries().get(rowIndex);
        String key = getKey(defaultEntry);
        Object override = findOverride(key);
        // Example: default key Color with value red. Entering red with no override does nothing;
        // entering blue adds a new override Color=blue; entering red later removes that override
        // again.
        if (newValue.equals(getValue(defaultEntry))) {
            if (override == null) {
                return;
            }
            getEntries().remove(override);
        } else {
            if (override == null) {
                override = createSource();
                setKey(override, key);
                getEntries().add(override);
            } else if (newValue.equals(getValue(override))) {
                return;
            }
            setValue(override, newValue);
        }
        markModified();
        fireTableRowsUpdated(rowIndex, rowIndex);
    }

    /**
     * Removes all overrides.
     */
    public void reset() {
        List entries = getEntries();
        // Only a non-empty list is cleared and marked modified; the table is refreshed either way.
        if (entries != null && !entries.isEmpty()) {
            entries.clear();
            markModified();
        }
        fireTableDataChanged();
    }

    private Object findOverride(String key) {
        List entries = getEntries();
        if (entries == null || key == null) {
            return null;
        }
        // Linear scan; with duplicate keys in the list the first match is used and later ones stay
        // hidden.
        for (Iterator it = entries.iterator(); it.hasNext();) {
            Object entry = it.next();
            if (key.equals(getKey(entry))) {
                return entry;
            }
        }
        return null;
    }

    protected String getKey(Object entry) {
        if (entry instanceof KeyLabelEntry) {
            return ((KeyLabelEntry) entry).getKey();
        }
        // Tries getName(boolean) with false first, then plain getName(); a null result or a
        // missing method yields a null key, which findOverride never matches.
        Object name = invoke(entry, "getName", new Class[]{boolean.class}, new Object[]{Boolean.FALSE});
        if (name == null) {
            name = invoke(entry, "getName", new Class[0], new Object[0]);
        }
        return name == null ? null : name.toString();
    }

    protected void setKey(Object entry, String key) {
        if (entry instanceof KeyLabelEntry) {
            ((KeyLabelEntry) entry).setKey(key);
        } else {
            // Other entries get their key through a public setName(String) found by reflection; if
            // there is none, the call does nothing.
            invoke(entry, "setName", new Class[]{String.class}, new Object[]{key});
        }
    }

    protected String getValue(Object entry) {
        // ValueHolder is checked first, so an object of both types uses its ValueHolder value; any
        // other type has a null value.
        if (entry instanceof ValueHolder) {
            return ((ValueHolder) entry).getValue();
        } else if (entry instanceof KeyLabelEntry) {
            return ((KeyLabelEntry) entry).getLabel();
        }
        return null;
    }

    protected void setValue(Object entry, String value) {
        if (entry instanceof ValueHolder) {
            ((ValueHolder) entry).setValue(value);
        } else if (entry instanceof KeyLabelEntry) {
            ((KeyLabelEntry) entry).setLabel(value);
        }
    }

    /**
     * Looks up only public methods via getMethod and turns every failure, including a missing
     * method or an exception thrown inside it, into null.
     */
    private static Object invoke(Object target, String name, Class[] types, Object[] args) {
        try {
            Method method = target.getClass().getMethod(name, types);
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
