/*
 * Hosts a single-selection table of TableRows with a vertical tool bar to add, remove and reorder
 * them, and tracks whether the user changed the rows. The constructor only stores the owner;
 * initialize builds the RowTableModel over a plain row list, the RowEditingTable and the actions,
 * and most methods need it to have run. The actions are enabled from the selection through
 * updateState, and removals and moves mark the panel modified. editRow records a pending row and
 * mode that the table hands back through editingEnded, so a new row left empty can be removed once
 * its edit ends.
 */
package com.welneria.framework.gui.table.rows;

import com.jidesoft.grid.Row;
import com.welneria.framework.gui.table.editable.ColumnDescriptor;
import com.welneria.framework.gui.table.editable.ColumnType;
import com.welneria.framework.gui.table.editing.RowEditingTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * A table of TableRows with actions to add, remove and reorder rows. The columns come from
 * getColumns(); subclasses call initialize() at the end of their constructor.
 */
public abstract class RowTablePanel extends JPanel {
    /**
     * Returned by getOwnerComponent; nothing else in the panel reads it.
     */
    private final Component owner;
    private RowTableModel tableModel;
    private RowEditingTable table;
    private JScrollPane scrollPane;
    private Action addAction;
    private Action removeAction;
    private Action moveUpAction;
    private Action moveDownAction;
    /**
     * Set by markModified, directly or through updateState(true); only setModified clears it.
     */
    private boolean modified;
    /**
     * Row and mode of the edit started by editRow; editingEnded acts on them only for this row and
     * then resets them.
     */
    private TableRow pendingRow;
    private EditMode pendingMode = EditMode.NONE;

    protected RowTablePanel(Component owner) {
        super(new BorderLayout(5, 0));
        this.owner = owner;
    }

    public Component getOwnerComponent() {
        return owner;
    }

    /**
     * Builds the table, the renderers, the listeners and the tool bar; called once.
     */
    public void initialize() {
        // A second call returns at once, so the table and tool bar are built only once.
        if (table != null) {
            return;
        }
        tableModel = new RowTableModel(this);
        table = new RowEditingTable(tableModel, this);
        table.getTableHeader().setReorderingAllowed(isColumnMovable());
        ColumnType[] columns = getColumns();
        // Column i of the column model is enum constant i here because no reordering can have
        // happened yet; a width of 0 or less keeps the Swing default.
        for (int i = 0; i < columns.length; i++) {
            int width = columns[i].getDefinition().getWidth();
            if (width > 0) {
                TableColumn column = table.getColumnModel().getColumn(i);
                column.setPreferredWidth(width);
            }
        }
        scrollPane = new JScrollPane(table);
        // Paints the empty area below the rows in the table's background.
        scrollPane.getViewport().setBackground(table.getBackground());
        // Actions must exist before the tool bar buttons are made and before updateState enables
        // them.
        createActions();
        initRenderers();
        initListeners();
        add(scrollPane, BorderLayout.CENTER);
        if (isRowEditable()) {
            JToolBar toolBar = new JToolBar(JToolBar.VERTICAL);
            toolBar.setFloatable(false);
            if (isAddEnabled()) {
                toolBar.add(new JButton(addAction));
            }
            // Remove is always on the tool bar when rows are editable; add and the move pair
            // depend on their own switches.
            toolBar.add(new JButton(removeAction));
            if (isReorderable()) {
                toolBar.add(new JButton(moveUpAction));
                toolBar.add(new JButton(moveDownAction));
            }
            add(toolBar, BorderLayout.EAST);
        }
        addHierarchyListener(e -> {
            // Calls onShown on each change to showing, not on other hierarchy changes or on
            // hiding.
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
                onShown();
            }
        });
        // Sets the initial action states with nothing selected, without marking the panel
        // modified.
        updateState(false);
    }

    public abstract ColumnType[] getColumns();

    public String getItemName(boolean plural) {
        return plural ? "entries" : "entry";
    }

    /**
     * columnIndex is a model index into getColumns.
     */
    public String getColumnTitle(int columnIndex) {
        return getColumns()[columnIndex].getDefinition().getName();
    }

    /**
     * Whether rows can be added, removed and moved at all.
     */
    protected boolean isRowEditable() {
        return true;
    }

    protected boolean isAddEnabled() {
        return true;
    }

    protected boolean isReorderable() {
        return true;
    }

    protected boolean isColumnMovable() {
        return false;
    }

    /**
     * Adds a row on the user's request; the default does nothing.
     */
    public void addNewRow() {
    }

    /**
     * Registers cell editors and renderers for the columns' editor contexts.
     */
    protected void initRenderers() {
    }

    protected void initListeners() {
        table.getSelectionModel().addListSelectionListener(e -> {
            // Skips events while the selection is still adjusting, e.g. during a mouse drag, and
            // refreshes the actions once it settles.
            if (!e.getValueIsAdjusting()) {
                updateState(false);
            }
        });
    }

    /**
     * Called each time the panel becomes visible.
     */
    protected void onShown() {
    }

    /**
     * Called after the rows were changed by the user.
     */
    public void onChanged() {
    }

    public void markModified() {
        modified = true;
        onChanged();
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    private void createActions() {
        addAction = new AbstractAction("Add " + getItemName(false)) {
            public void actionPerformed(ActionEvent e) {
                // Any running edit is committed first; if the value cannot be committed no row is
                // added.
                if (stopEditing()) {
                    addNewRow();
                }
            }
        };
        removeAction = new AbstractAction("Remove " + getItemName(false)) {
            public void actionPerformed(ActionEvent e) {
                removeSelectedRow();
            }
        };
        moveUpAction = new AbstractAction("Move up") {
            public void actionPerformed(ActionEvent e) {
                moveSelectedRow(-1);
            }
        };
        moveDownAction = new AbstractAction("Move down") {
            public void actionPerformed(ActionEvent e) {
                moveSelectedRow(1);
            }
        };
    }

    /**
     * Updates the actions for the selection; with changed, the panel is marked modified.
     */
    protected void updateState(boolean changed) {
        // Before initialize the actions don't exist, so nothing is done.
        if (table == null) {
            return;
        }
        int selected = table.getSelectedRow();
        boolean enabled = table.isEnabled();
        addAction.setEnabled(enabled && isAddEnabled());
        removeAction.setEnabled(enabled && selected >= 0);
        // Move up needs a selection below the first row and move down one above the last: with 3
        // rows and row 2 selected, up is enabled and down is not because 2 < 2 fails.
        moveUpAction.setEnabled(enabled && isReorderable() && selected > 0);
        moveDownAction.setEnabled(enabled && isReorderable() && selected >= 0 && selected < table.getRowCount() - 1);
        if (changed) {
            markModified();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (table != null) {
            table.setEnabled(enabled);
            updateState(false);
        }
    }

    public RowEditingTable getTable() {
        return table;
    }

    public RowTableModel getTableModel() {
        return tableModel;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * A copy of the rows in table order.
     */
    public List getRows() {
        return new ArrayList(tableModel.rows);
    }

    public void setRows(List rows) {
        // Any running edit is ended first, its result ignored, so the editor does not refer to a
        // replaced row; the given list's entries are copied into the model's own list.
        stopEditing();
        tableModel.rows.clear();
        tableModel.rows.addAll(rows);
        tableModel.fireTableDataChanged();
        updateState(false);
    }

    public void addRow(TableRow row) {
        // Appends at the end; like the indexed variant it neither selects the row nor marks the
        // panel modified.
        addRow(row, tableModel.rows.size());
    }

    public void addRow(TableRow row, int index) {
        // index is a model index from 0 to the row count; anything else makes List.add throw.
        tableModel.rows.add(index, row);
        tableModel.fireTableRowsInserted(index, index);
    }

    public void removeRow(TableRow row) {
        // A row not in the model is ignored; removal does not mark the panel modified.
        int index = tableModel.rows.indexOf(row);
        if (index >= 0) {
            tableModel.rows.remove(index);
            tableModel.fireTableRowsDeleted(index, index);
        }
    }

    public void selectRow(TableRow row) {
        // If the row is absent, the selection is cleared and getSelectedRow gives -1, which
        // scrollRowToVisible ignores.
        table.setSelectedRow(row);
        table.scrollRowToVisible(table.getSelectedRow());
    }

    /**
     * Starts editing the cell of row in column. With selectAll the editor's text is selected; the
     * mode says what happens to the row when the edit ends.
     */
    public void editRow(TableRow row, int column, boolean selectAll, EditMode mode) {
        // Maps the row's model index to the view; a negative result means the row is not shown and
        // nothing is edited.
        int index = table.convertRowIndexToView(tableModel.getRowIndex(row));
        if (index < 0) {
            return;
        }
        // The pending row is recorded before editCellAt, so editingEnded recognises it however the
        // edit ends.
        pendingRow = row;
        pendingMode = mode;
        table.setRowSelectionInterval(index, index);
        table.scrollRowToVisible(index);
        // editCellAt returns false for a cell that is not editable, e.g. while the panel is
        // disabled or the column is not editable; then no focus or text selection is applied.
        if (table.editCellAt(index, table.convertColumnIndexToView(column))) {
            Component editor = table.getEditorComponent();
            if (editor != null) {
                editor.requestFocusInWindow();
                if (selectAll && editor instanceof javax.swing.text.JTextComponent) {
                    ((javax.swing.text.JTextComponent) editor).selectAll();
                }
            }
        }
    }

    /**
     * Called by the table when an edit ends.
     */
    public void editingEnded(Row row) {
        // Only the row recorded by editRow triggers its mode; other edits leave the pending state
        // alone. The state is cleared before acting, so a later edit of the same row starts with
        // NONE.
        if (row != null && row == pendingRow) {
            TableRow tableRow = pendingRow;
            EditMode mode = pendingMode;
            pendingRow = null;
            pendingMode = EditMode.NONE;
            if (mode == EditMode.ALL_EMPTY && tableRow.isEmpty()) {
                // Removal is deferred to a later event, so it runs after the table has finished
                // removing the editor of this row; it does not mark the panel modified.
                SwingUtilities.invokeLater(() -> {
                    removeRow(tableRow);
                    updateState(false);
                });
            }
        }
    }

    /**
     * Ends a running cell edit; returns false if the value could not be committed.
     */
    public boolean stopEditing() {
        if (table != null && table.isEditing()) {
            // Returns true when the editor accepts the stop or when editing has ended anyway;
            // RowEditingTable.editingStopped removes the editor even for a rejected value, so a
            // reverted value also counts as ended.
            return table.getCellEditor().stopCellEditing() || !table.isEditing();
        }
        return true;
    }

    /**
     * Ends a running cell edit without taking its value.
     */
    public void cancelEditing() {
        if (table != null && table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
    }

    private void removeSelectedRow() {
        int selected = table.getSelectedRow();
        if (selected < 0) {
            return;
        }
        // Any running edit is cancelled so its value is not written to the row being removed.
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        // selected is a view index; the list is changed at the model index.
        int index = table.convertRowIndexToModel(selected);
        tableModel.rows.remove(index);
        tableModel.fireTableRowsDeleted(index, index);
        // Keeps the selection at the same position, or on the new last row: removing row 2 of 3
        // selects row 1, and removing the only row leaves no selection.
        int next = Math.min(selected, table.getRowCount() - 1);
        if (next >= 0) {
            table.setRowSelectionInterval(next, next);
        }
        updateState(true);
    }

    private void moveSelectedRow(int delta) {
        int selected = table.getSelectedRow();
        int target = selected + delta;
        // The range is checked before stopEditing, so nothing is committed for a move that cannot
        // happen, and a failed commit aborts the move.
        if (selected < 0 || target < 0 || target >= table.getRowCount() || !stopEditing()) {
            return;
        }
        // Swaps the list entries at the selected and target indices; only that two-row span is
        // reported as updated.
        Collections.swap(tableModel.rows, selected, target);
        tableModel.fireTableRowsUpdated(Math.min(selected, target), Math.max(selected, target));
        // The selection follows the moved row to its new position.
        table.setRowSelectionInterval(target, target);
        table.scrollRowToVisible(target);
        updateState(true);
    }

    /**
     * The model over the panel's rows.
     */
    public static class RowTableModel extends AbstractTableModel {
        private final RowTablePanel panel;
        /**
         * The single list of rows; the panel changes it directly and then fires the matching model
         * event.
         */
        private final List rows = new ArrayList();

        RowTableModel(RowTablePanel panel) {
            this.panel = panel;
        }

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            // The column count follows whatever getColumns returns on each call.
            return panel.getColumns().length;
        }

        @Override
        public String getColumnName(int column) {
            return panel.getColumnTitle(column);
        }

        public ColumnDescriptor getDescriptor(int column) {
            ColumnType[] columns = panel.getColumns();
            // Out-of-range columns give null, which getColumnClass turns into Object.
            return column >= 0 && column < columns.length ? columns[column].getDefinition() : null;
        }

        @Override
        public Class getColumnClass(int column) {
            ColumnDescriptor descriptor = getDescriptor(column);
            return descriptor == null ? Object.class : descriptor.getType();
        }

        public Row getRowAt(int rowIndex) {
            return rowIndex >= 0 && rowIndex < rows.size() ? (Row) rows.get(rowIndex) : null;
        }

        public int getRowIndex(Row row) {
            return rows.indexOf(row);
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return getRowAt(rowIndex).getValueAt(columnIndex);
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Nothing is editable while the panel is disabled; otherwise the row decides per
            // column.
            return panel.isEnabled() && getRowAt(rowIndex).isCellEditable(columnIndex);
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            // A missing row is ignored; otherwise the row stores the value and only that row is
            // reported as updated.
            Row row = getRowAt(rowIndex);
            if (row != null) {
                row.setValueAt(value, columnIndex);
                fireTableRowsUpdated(rowIndex, rowIndex);
            }
        }
    }
}
