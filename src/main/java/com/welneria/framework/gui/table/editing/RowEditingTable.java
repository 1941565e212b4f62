/*
 * Specializes a JTable for a RowTablePanel: the panel's column descriptors choose each cell's
 * editor and renderer, and a finished edit is checked by its TableRow before it is written.
 * Editors and renderers come first from the JIDE managers keyed by the column type and editor
 * context, then from a renderer class built by reflection, then from the JTable defaults. A
 * committed, rejected or cancelled edit ends with a call to the panel's editingEnded with the
 * edited row, which the panel uses to drop rows left empty.
 */
package com.welneria.framework.gui.table.editing;

import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.Row;
import com.jidesoft.validation.ValidationResult;
import com.welneria.framework.gui.table.editable.ColumnDescriptor;
import com.welneria.framework.gui.table.rows.RowTablePanel;
import com.welneria.framework.gui.table.rows.TableRow;

import java.awt.Rectangle;
import java.lang.reflect.Constructor;

import javax.swing.CellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The table of a RowTablePanel. Cell editors and renderers come from the column's editor
 * context (CellEditorManager / CellRendererManager); an edited value is validated by its row
 * and reverted with a message when it is invalid.
 */
public class RowEditingTable extends JTable {
    /**
     * Owning panel; passed to row validation and to renderer constructors that take it, and told
     * when each edit ends.
     */
    private final RowTablePanel panel;

    public RowEditingTable(RowTablePanel.RowTableModel model, RowTablePanel panel) {
        super(model);
        this.panel = panel;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setSurrendersFocusOnKeystroke(true);
        // Makes Swing stop, or if that fails cancel, a running edit when focus leaves the table,
        // so an edit that is stopped still goes through editingStopped and its validation.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Grows the row height to the font's line height plus 6 pixels when that exceeds the
        // current height, e.g. a 16-pixel line gives 22; a taller existing height is kept.
        setRowHeight(Math.max(getRowHeight(), getFontMetrics(getFont()).getHeight() + 6));
    }

    public RowTablePanel getPanel() {
        return panel;
    }

    public RowTablePanel.RowTableModel getRowTableModel() {
        return (RowTablePanel.RowTableModel) getModel();
    }

    /**
     * Takes a view index, as from getSelectedRow or getEditingRow, and maps it to the model;
     * out-of-range indices, including -1 when nothing is edited, give null.
     */
    public Row getRowAt(int rowIndex) {
        if (rowIndex < 0 || rowIndex >= getRowCount()) {
            return null;
        }
        return getRowTableModel().getRowAt(convertRowIndexToModel(rowIndex));
    }

    /**
     * A row not found in the model (index -1) clears the selection instead of selecting.
     */
    public void setSelectedRow(Row row) {
        int index = getRowTableModel().getRowIndex(row);
        if (index < 0) {
            clearSelection();
        } else {
            int viewIndex = convertRowIndexToView(index);
            setRowSelectionInterval(viewIndex, viewIndex);
        }
    }

    public void scrollRowToVisible(int rowIndex) {
        if (rowIndex >= 0 && rowIndex < getRowCount()) {
            Rectangle rect = getCellRect(rowIndex, 0, true);
            // Using column 0's rect with x forced to 0 brings the row into view vertically while
            // scrolling horizontally to the left edge.
            rect.x = 0;
            scrollRectToVisible(rect);
        }
    }

    /**
     * Converts the view column to the model column first, so the right descriptor is found even if
     * columns were reordered.
     */
    private ColumnDescriptor getDescriptor(int column) {
        return getRowTableModel().getDescriptor(convertColumnIndexToModel(column));
    }

    /**
     * Only a column with an editor context asks CellEditorManager, keyed by the column type; no
     * context or a result that is not a TableCellEditor falls back to JTable's editor for the
     * model's column class, which is the descriptor type.
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        ColumnDescriptor descriptor = getDescriptor(column);
        if (descriptor != null && descriptor.getEditorContext() != null) {
            CellEditor editor = CellEditorManager.getEditor(descriptor.getType(), descriptor.getEditorContext());
            if (editor instanceof TableCellEditor) {
                return (TableCellEditor) editor;
            }
        }
        return super.getCellEditor(row, column);
    }

    /**
     * Tries, in order, the manager's renderer for the editor context, a renderer built from the
     * descriptor's renderer class, then JTable's default; the renderer class yields a new instance
     * on every call.
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        ColumnDescriptor descriptor = getDescriptor(column);
        if (descriptor != null) {
            if (descriptor.getEditorContext() != null) {
                TableCellRenderer renderer = CellRendererManager.getRenderer(descriptor.getType(), descriptor.getEditorContext());
                if (renderer != null) {
                    return renderer;
                }
            }
            TableCellRenderer renderer = createRenderer(descriptor.getRendererClass());
            if (renderer != null) {
                return renderer;
            }
        }
        return super.getCellRenderer(row, column);
    }

    /**
     * Prefers a public no-argument constructor; without one, looks for a constructor taking the
     * panel. Any other failure, such as a throwing constructor or a class that is no
     * TableCellRenderer, gives null so the caller falls back.
     */
    private TableCellRenderer createRenderer(Class rendererClass) {
        if (rendererClass == null) {
            return null;
        }
        try {
            Constructor constructor = rendererClass.getConstructor();
            return (TableCellRenderer) constructor.newInstance();
        } catch (NoSuchMethodException e) {
            return createRendererForOwner(rendererClass);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Picks the first public one-parameter constructor whose parameter type accepts this panel, so
     * a renderer declared for the concrete panel subclass or for RowTablePanel matches; none gives
     * null.
     */
    private TableCellRenderer createRendererForOwner(Class rendererClass) {
        try {
            for (Constructor constructor : rendererClass.getConstructors()) {
                Class[] types = constructor.getParameterTypes();
                if (types.length == 1 && types[0].isInstance(panel)) {
                    return (TableCellRenderer) constructor.newInstance(panel);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Replaces JTable's commit so the value is validated first: an invalid result removes the
     * editor without writing, so the row keeps its old value, and shows the result's message if it
     * has one.
     */
    @Override
    public void editingStopped(ChangeEvent e) {
        TableCellEditor editor = getCellEditor();
        if (editor == null) {
            return;
        }
        // Row, column and value are read before removeEditor, which resets the editing indices to
        // -1.
        int row = getEditingRow();
        int column = getEditingColumn();
        Object value = editor.getCellEditorValue();
        Row tableRow = getRowAt(row);
        if (tableRow instanceof TableRow) {
            // Validation gets the model column index, which TableRow maps to its column enum
            // constant; a null result counts as valid.
            ValidationResult result = ((TableRow) tableRow).validateValueAt(value, convertColumnIndexToModel(column), panel);
            if (result != null && !result.isValid()) {
                removeEditor();
                if (result.getMessage() != null) {
                    JOptionPane.showMessageDialog(this, result.getMessage(), "Invalid value", JOptionPane.ERROR_MESSAGE);
                }
                panel.editingEnded(tableRow);
                return;
            }
        }
        // setValueAt converts the view indices to the model, which writes through the row's
        // setValueAt and fires a row update.
        setValueAt(value, row, column);
        removeEditor();
        panel.editingEnded(tableRow);
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
        // The edited row is looked up before super.editingCanceled, which removes the editor and
        // resets the editing row to -1.
        Row tableRow = getRowAt(getEditingRow());
        super.editingCanceled(e);
        panel.editingEnded(tableRow);
    }
}
