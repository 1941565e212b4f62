// Stand-in for JIDE Grids' com.jidesoft.grid.TreeTable (commercial, not served by any registry): a JTable over a
// TreeTableModel whose first column shows the rows as a tree; clicking a row's sign expands or collapses it. It also draws
// the cell spans the model gives as one cell.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * A JTable over a TreeTableModel that draws model column 0 as an indented tree by wrapping the
 * renderer's component in one shared TreeCellPanel, and draws a cell of a multi-cell span through
 * one shared SpanPart that shifts the span's first cell left by the cell's offset. A left press
 * inside the sign slot of a row's level toggles that row through the model and then tells the
 * expansion listeners. Selected rows are saved after each settled selection change. The list is
 * read before super.tableChanged, whose clearing of the selection fires valueChanged and
 * overwrites it. A whole-table update (fireTableDataChanged) then selects again those rows still
 * shown.
 */
public class TreeTable extends JTable {
    private final TreeCellPanel treeCellPanel = new TreeCellPanel();
    private final SpanPart spanPart = new SpanPart();
    private List selectedRows = new ArrayList();

    public TreeTable() {
    }

    public TreeTable(TableModel model) {
        super(model);
    }

    public TreeTableModel getTreeTableModel() {
        return getModel() instanceof TreeTableModel ? (TreeTableModel) getModel() : null;
    }

    public Row getRowAt(int rowIndex) {
        TreeTableModel model = getTreeTableModel();
        return model == null ? null : model.getRowAt(rowIndex);
    }

    public int getRowIndex(Row row) {
        TreeTableModel model = getTreeTableModel();
        return model == null || row == null ? -1 : model.getRowIndex(row);
    }

    /**
     * Expands or collapses the row at the index and tells the expansion listeners.
     */
    public void expandRow(int rowIndex, boolean expand) {
        Row row = getRowAt(rowIndex);
        if (!(row instanceof ExpandableRow) || ((ExpandableRow) row).isExpanded() == expand) {
            return;
        }
        getTreeTableModel().expandRow((ExpandableRow) row, expand);
        TreeExpansionEvent event = new TreeExpansionEvent(this, pathOf(row));
        TreeExpansionListener[] listeners = listenerList.getListeners(TreeExpansionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            if (expand) {
                listeners[i].treeExpanded(event);
            } else {
                listeners[i].treeCollapsed(event);
            }
        }
    }

    public void expandAll() {
        for (int i = 0; i < getRowCount(); i++) {
            expandRow(i, true);
        }
    }

    public void collapseAll() {
        for (int i = getRowCount() - 1; i >= 0; i--) {
            expandRow(i, false);
        }
    }

    public void addTreeExpansionListener(TreeExpansionListener listener) {
        listenerList.add(TreeExpansionListener.class, listener);
    }

    public void removeTreeExpansionListener(TreeExpansionListener listener) {
        listenerList.remove(TreeExpansionListener.class, listener);
    }

    public void cancelEditing() {
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
    }

    public Color getDisabledForeground() {
        Color color = UIManager.getColor("Label.disabledForeground");
        return color != null ? color : Color.GRAY;
    }

    /**
     * Model column shown as the tree.
     */
    protected int getTreeColumnIndex() {
        return 0;
    }

    private TreePath pathOf(Row row) {
        List path = new ArrayList();
        for (Row r = row; r != null; r = r.getParent()) {
            path.add(0, r);
        }
        return new TreePath(path.toArray());
    }

    /**
     * The span that covers the cell, or null when it stands alone.
     */
    protected CellSpan getCellSpanAt(int row, int column) {
        TreeTableModel model = getTreeTableModel();
        if (model == null || row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) {
            return null;
        }
        CellSpan span = model.getCellSpanAt(row, convertColumnIndexToModel(column));
        return span != null && (span.getRowSpan() > 1 || span.getColumnSpan() > 1) ? span : null;
    }

    /**
     * Column whose renderer and value stand for the cell: the first of its span.
     */
    protected int getAnchorColumn(int row, int column) {
        CellSpan span = getCellSpanAt(row, column);
        return span == null ? column : convertColumnIndexToView(span.getColumn());
    }

    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        CellSpan span = getCellSpanAt(row, column);
        if (span == null) {
            return super.getCellRect(row, column, includeSpacing);
        }
        int lastRow = Math.min(span.getRow() + span.getRowSpan(), getRowCount()) - 1;
        int lastColumn = Math.min(span.getColumn() + span.getColumnSpan(), getColumnCount()) - 1;
        Rectangle first = super.getCellRect(span.getRow(), span.getColumn(), includeSpacing);
        return first.union(super.getCellRect(lastRow, lastColumn, includeSpacing));
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        return super.getCellRenderer(row, getAnchorColumn(row, column));
    }

    /**
     * The tree column's component gets the row's indentation and sign. A cell of a span shows its part of the span's
     * first cell, so that the cells of the span together show that cell across their width.
     */
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        int anchor = getAnchorColumn(row, column);
        Component component = super.prepareRenderer(renderer, row, anchor);
        Row treeRow = getRowAt(row);
        if (treeRow != null && convertColumnIndexToModel(anchor) == getTreeColumnIndex() && !(component instanceof TreeCellPanel)) {
            treeCellPanel.configure(treeRow);
            treeCellPanel.setBackground(component.getBackground());
            treeCellPanel.setMarginBackground(component.getBackground());
            treeCellPanel.setActualRenderer(component);
            component = treeCellPanel;
        }
        if (getCellSpanAt(row, column) != null) {
            Rectangle span = getCellRect(row, column, false);
            spanPart.show(component, super.getCellRect(row, column, false).x - span.x, span.width);
            return spanPart;
        }
        return component;
    }

    /**
     * A press on a row's sign expands or collapses the row, and selects it.
     */
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e) && isEnabled()) {
            int row = rowAtPoint(e.getPoint());
            int column = columnAtPoint(e.getPoint());
            if (row >= 0 && column >= 0) {
                int anchor = getAnchorColumn(row, column);
                Row treeRow = getRowAt(row);
                if (convertColumnIndexToModel(anchor) == getTreeColumnIndex() && treeRow instanceof ExpandableRow
                        && ((ExpandableRow) treeRow).hasChildren()) {
                    int x = e.getX() - getCellRect(row, anchor, false).x;
                    int level = Math.max(0, treeRow.getLevel());
                    if (x >= level * TreeCellPanel.INDENT && x < (level + 1) * TreeCellPanel.INDENT) {
                        if (isEditing() && !getCellEditor().stopCellEditing()) {
                            getCellEditor().cancelCellEditing();
                        }
                        expandRow(row, !((ExpandableRow) treeRow).isExpanded());
                        int index = getRowIndex(treeRow);
                        setRowSelectionInterval(index, index);
                        return;
                    }
                }
            }
        }
        super.processMouseEvent(e);
    }

    /**
     * Remembers the selected rows, so that a full refresh of the model can select them again.
     */
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        if (!e.getValueIsAdjusting() && getTreeTableModel() != null) {
            List rows = new ArrayList();
            int[] indices = getSelectedRows();
            for (int i = 0; i < indices.length; i++) {
                rows.add(getRowAt(indices[i]));
            }
            selectedRows = rows;
        }
    }

    public void tableChanged(TableModelEvent e) {
        List previous = selectedRows;
        super.tableChanged(e);
        boolean all = e == null || (e.getType() == TableModelEvent.UPDATE && e.getLastRow() == Integer.MAX_VALUE);
        if (all && previous != null && !previous.isEmpty() && getTreeTableModel() != null) {
            for (int i = 0; i < previous.size(); i++) {
                int index = getRowIndex((Row) previous.get(i));
                if (index >= 0) {
                    addRowSelectionInterval(index, index);
                }
            }
        }
    }

    /**
     * One cell's part of a span: the span's component, moved left by the cell's offset in the span.
     */
    private static class SpanPart extends JComponent {
        private Component component;
        private int offset;
        private int spanWidth;

        void show(Component component, int offset, int spanWidth) {
            if (component.getParent() != this) {
                removeAll();
                add(component);
            }
            this.component = component;
            this.offset = offset;
            this.spanWidth = spanWidth;
        }

        public void paint(Graphics g) {
            component.setBounds(-offset, 0, spanWidth, getHeight());
            component.validate();
            super.paint(g);
        }
    }
}
