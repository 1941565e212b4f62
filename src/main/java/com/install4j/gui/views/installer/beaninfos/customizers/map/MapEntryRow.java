/*
 * Adapts one MapEntry to the row interface of the table, reading and writing its key and value by
 * column and checking new keys. Writes go straight into the shared MapEntry and call markModified
 * on the table only when the value really changes. Key validation rejects blank keys and keys
 * already used by another row; values are not checked.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.map;

import com.welneria.framework.gui.table.rows.RowTablePanel;
import com.welneria.framework.gui.table.rows.TableRow;
import com.jidesoft.validation.ValidationResult;

public class MapEntryRow extends TableRow<MapColumn> {
    private MapEntry entry;
    private MapEntryTableModel table;

    public MapEntryRow(MapEntry entry, MapEntryTableModel table) {
        this.entry = entry;
        this.table = table;
    }

    public MapEntry getEntry() {
        return entry;
    }

    @Override
    protected Object getValue(MapColumn column) {
        switch (column) {
            case KEY:
                return entry.getKey();
            case VALUE:
                return entry.getValue();
            default:
                // Only reached if MapColumn gains a constant not handled above.
                throw new RuntimeException(column.toString());
        }
    }

    @Override
    protected void setValue(Object object, MapColumn column) {
        switch (column) {
            case KEY:
                // Comparing with the stored key first means re-entering the same text neither
                // changes the entry nor marks the table modified.
                if (!entry.getKey().equals(object)) {
                    // The key is stored exactly as typed; trimming happens only inside validate.
                    entry.setKey((String)object);
                    table.markModified();
                }
                break;
            case VALUE:
                if (!entry.getValue().equals(object)) {
                    entry.setValue((String)object);
                    table.markModified();
                }
                break;
            default:
                throw new RuntimeException(column.toString());
        }
    }

    @Override
    protected ValidationResult validate(Object oldValue, Object newValue, MapColumn column, RowTablePanel
            context) {
        switch (column) {
            case KEY:
                String s = (String) newValue;
                // Trimming is only for the checks below, so a key of spaces only, such as "   ",
                // counts as empty.
                String newVal = s.trim();
                if (newVal.length() == 0) {
                    return new ValidationResult(0, false, 1, "The " + table.getKeyLabel().toLowerCase() + " must not be empty.");
                } else if (!s.equals(oldValue) && !newVal.equals(oldValue) && table.containsKey(newVal)) {
                    return new ValidationResult(0, false, 1, "This " + table.getKeyLabel().toLowerCase() + " name already exists.");
                }
                break;
        }
        return ValidationResult.OK;
    }

    @Override
    protected Class getColumnEnumClass() {
        return MapColumn.class;
    }

}
