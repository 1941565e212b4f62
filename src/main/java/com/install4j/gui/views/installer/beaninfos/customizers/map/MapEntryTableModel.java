package com.install4j.gui.views.installer.beaninfos.customizers.map;

import com.welneria.framework.gui.table.editable.ColumnType;
import com.welneria.framework.gui.table.rows.EditMode;
import com.welneria.framework.gui.table.rows.RowTablePanel;
import com.welneria.framework.util.Refreshable;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapEntryTableModel extends RowTablePanel {
    /**
     * The same list object that MapEditorPanel built in setValue; collectEntries clears and
     * refills it in place, so the panel reads the edited rows through getEntries.
     */
    private List entries;
    private Refreshable owner;
    private String singularName;
    private String pluralName;
    private String keyLabel;
    private String valueLabel;

    public MapEntryTableModel(Refreshable owner, String singularName, String pluralName, String keyLabel, String valueLabel) {
        super(null);
        this.owner = owner;
        this.singularName = singularName;
        this.pluralName = pluralName;
        this.keyLabel = keyLabel;
        this.valueLabel = valueLabel;
        // Runs after all fields are set, since the column titles and item names it may ask for
        // come from these fields.
        initialize();
    }

    public String getKeyLabel() {
        return keyLabel;
    }

    public String getValueLabel() {
        return valueLabel;
    }

    /**
     * Wraps each entry in a row that points back to this model, so row edits reach markModified
     * and containsKey here.
     */
    public void setEntries(List e) {
        this.entries = e;

        List rows = new ArrayList();
        for (Iterator iterator = e.iterator(); iterator.hasNext();) {
            MapEntry mapEntry = (MapEntry)iterator.next();
            rows.add(new MapEntryRow(mapEntry, this));
        }
        setRows(rows);
    }

    public List getEntries() {
        return entries;
    }

    public void collectEntries() {
        // Ending the active cell edit first commits the text still in the editor to its MapEntry,
        // which would otherwise be missed.
        stopEditing();
        List rows = getRows();
        // Clearing and refilling keeps the list object shared with the editor panel, and drops
        // entries whose rows were removed.
        entries.clear();
        for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
            MapEntryRow mapEntryRow = (MapEntryRow)iterator.next();
            entries.add(mapEntryRow.getEntry());
        }
    }

    @Override
    public ColumnType[] getColumns() {
        return MapColumn.values();
    }

    @Override
    public String getItemName(boolean many) {
        // Null names, as the panel's default hooks return, fall back to the inherited item name.
        String name = many ? pluralName : singularName;
        if (name != null) {
            return name;
        } else {
            return super.getItemName(many);
        }
    }

    @Override
    protected boolean isReorderable() {
        return false;
    }

    /**
     * Forwards every table change to the owner, which for the customizers here marks them
     * modified.
     */
    @Override
    public void onChanged() {
        owner.refresh();
    }

    /**
     * The editor context for the cells of the given row; null keeps the columns' own editors.
     */
    public EditorContext getEditorContext(int row) {
        return null;
    }

    @Override
    public void addNewRow() {
        // The new entry starts with an empty key and value, which validate would reject as an
        // empty key.
        MapEntry mapEntry = new MapEntry();
        MapEntryRow row = new MapEntryRow(mapEntry, this);
        addRow(row);
        // Starts editing the new row in column 0, the key column, so the user types the key first.
        editRow(row, 0, true, EditMode.ALL_EMPTY);
        selectRow(row);
        updateState(false);
        // The row is added even if the user then leaves it unchanged, so adding a row alone counts
        // as a change.
        markModified();
    }

    /**
     * Matches exact, case-sensitive keys of all current rows, including the row being edited,
     * which is why validate excludes the row's old key first.
     */
    public boolean containsKey(String newValue) {
        List rows = getRows();
        for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
            MapEntryRow mapEntryRow = (MapEntryRow)iterator.next();
            // Calls equals on the stored key, so every row must have a non-null key.
            if (mapEntryRow.getEntry().getKey().equals(newValue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getColumnTitle(int columnIndex) {
        // The index follows the enum order, 0 for KEY and 1 for VALUE; any other index throws
        // ArrayIndexOutOfBoundsException before the switch.
        switch (MapColumn.values()[columnIndex]) {
            case KEY:
                return keyLabel;
            case VALUE:
                return valueLabel;
        }
        return null;
    }
}
