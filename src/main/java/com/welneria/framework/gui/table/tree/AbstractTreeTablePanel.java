/*
 * Builds, on first use, a tree table panel whose rows hang under a hidden root and can be added
 * through a drop-down, deleted, moved within their parent and expanded or collapsed from a tool
 * bar, a popup menu and keys. ensureInitialized runs initActions, createComponents,
 * registerActions and initLayout in that order on addNotify or on the first getter call, so
 * subclasses can override each step and the hooks buildToolBar, buildMenu and addPopupItems. The
 * panel listens to the table's selection and re-enables its actions through updateActionStates.
 * Deletes and moves first turn the selected view indices into Row objects and then change the
 * model through removeRow and addRow.
 */
package com.welneria.framework.gui.table.tree;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;
import com.welneria.framework.gui.ExtendedMenu;
import com.welneria.framework.gui.commands.MenuBuilder;
import com.welneria.framework.gui.grid.rows.TransferableRow;
import com.welneria.framework.gui.table.editable.ColumnDescriptor;
import com.welneria.framework.gui.table.editable.ColumnType;
import com.welneria.framework.gui.toolbar.ToolBarBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A panel with a tree table of rows, a tool bar and a popup menu, with actions to add, delete,
 * move, expand and collapse rows. The parts are built on first use by initActions,
 * createComponents, registerActions and initLayout, in that order.
 */
public abstract class AbstractTreeTablePanel extends JPanel implements ListSelectionListener {
    private final Component owner;
    private TreeTableDataModel treeTableModel;
    private TreeTable treeTable;
    private JScrollPane scrollPane;
    private JPopupMenu popupMenu;
    private Action addAction;
    private Action deleteAction;
    private Action moveUpAction;
    private Action moveDownAction;
    private Action expandAllAction;
    private Action collapseAllAction;
    /**
     * Set only after all build steps have finished; initializing guards against re-entry while
     * they run.
     */
    private boolean initialized;
    private boolean initializing;

    protected AbstractTreeTablePanel(Component owner) {
        super(new BorderLayout());
        this.owner = owner;
    }

    public Component getOwnerComponent() {
        return owner;
    }

    public abstract ColumnType[] getColumns();

    private void ensureInitialized() {
        // Returns early while initializing, so a step that calls a getter such as getTreeTable
        // does not start a second build; such a getter may then see null for parts not yet
        // created.
        if (initialized || initializing) {
            return;
        }
        initializing = true;
        try {
            initActions();
            createComponents();
            registerActions();
            initLayout();
            updateActionStates();
            initialized = true;
        } finally {
            initializing = false;
        }
    }

    @Override
    public void addNotify() {
        // Builds the parts before the peer is created, so the panel has its children when it first
        // becomes displayable.
        ensureInitialized();
        super.addNotify();
    }

    protected void initActions() {
        // The Insert key is stored on the action but registerActions does not bind it; the action
        // opens the drop-down filled by addPopupItems.
        addAction = new PanelAction("Add", "Add a new entry", KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0)) {
            public void actionPerformed(ActionEvent e) {
                showAddPopup(e);
            }
        };
        deleteAction = new PanelAction("Delete", "Delete the selected entries", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)) {
            public void actionPerformed(ActionEvent e) {
                // Delete and the moves commit a running edit first; the result is not checked.
                stopEditing();
                deleteSelected();
            }
        };
        // The platform's menu shortcut modifier, combined with the arrow keys for moving.
        int menuMask = ExtendedMenu.MENU_SHORTCUT_MASK;
        moveUpAction = new PanelAction("Move Up", "Move the selected entries up", KeyStroke.getKeyStroke(KeyEvent.VK_UP, menuMask)) {
            public void actionPerformed(ActionEvent e) {
                stopEditing();
                moveUp();
            }
        };
        moveDownAction = new PanelAction("Move Down", "Move the selected entries down", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, menuMask)) {
            public void actionPerformed(ActionEvent e) {
                stopEditing();
                moveDown();
            }
        };
        expandAllAction = new PanelAction("Expand All", "Expand all entries", null) {
            public void actionPerformed(ActionEvent e) {
                treeTable.expandAll();
            }
        };
        collapseAllAction = new PanelAction("Collapse All", "Collapse all entries", null) {
            public void actionPerformed(ActionEvent e) {
                treeTable.collapseAll();
            }
        };
    }

    protected void createComponents() {
        treeTableModel = new TreeTableDataModel(this);
        treeTable = new TreeTable(this, treeTableModel);
        // Multiple selection lets delete and the moves act on several rows at once.
        treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        treeTable.setRowHeight(getRowHeightHint());
        treeTable.setTableHeader(null);
        treeTable.setShowGrid(false);
        // A running edit is ended when focus leaves the table.
        treeTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        ColumnType[] columns = getColumns();
        // Assumes one table column per getColumns entry in the same order; a width of 0 or less
        // keeps the default.
        for (int i = 0; i < columns.length; i++) {
            ColumnDescriptor descriptor = columns[i].getDefinition();
            TableColumn column = treeTable.getColumnModel().getColumn(i);
            if (descriptor.getWidth() > 0) {
                column.setPreferredWidth(descriptor.getWidth());
            }
            if (descriptor.getRendererClass() != null) {
                // Renderers are built through createExtension, which subclasses can override; a
                // result that is not a TableCellRenderer leaves the column's default.
                Object renderer = createExtension(descriptor.getRendererClass());
                if (renderer instanceof TableCellRenderer) {
                    column.setCellRenderer((TableCellRenderer) renderer);
                }
            }
        }
        if (supportsDragAndDrop()) {
            treeTable.setDragEnabled(true);
            // Drops land between rows rather than on them.
            treeTable.setDropMode(DropMode.INSERT_ROWS);
        }
        if (!usesDefaultTransfer()) {
            // cut, copy and paste keys are bound by the subclass's own transfer actions
            String[] keys = {"copy", "cut", "paste"};
            for (int i = 0; i < keys.length; i++) {
                treeTable.getActionMap().remove(keys[i]);
            }
        }
        // The panel itself is the selection listener; see valueChanged.
        treeTable.getSelectionModel().addListSelectionListener(this);
        // Both press and release are passed on because the popup trigger comes on press on some
        // platforms and on release on others; showPopup filters with isPopupTrigger.
        treeTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
        scrollPane = new JScrollPane(treeTable);
        scrollPane.getViewport().setBackground(treeTable.getBackground());
    }

    /**
     * Binds the keys of the actions on the table.
     */
    protected void registerActions() {
        // Only these three are bound: each accelerator maps to the action's name in the focused
        // input map, and that name maps to the action in the action map.
        Action[] actions = {deleteAction, moveUpAction, moveDownAction};
        for (int i = 0; i < actions.length; i++) {
            KeyStroke key = (KeyStroke) actions[i].getValue(Action.ACCELERATOR_KEY);
            treeTable.getInputMap(JComponent.WHEN_FOCUSED).put(key, actions[i].getValue(Action.NAME));
            treeTable.getActionMap().put(actions[i].getValue(Action.NAME), actions[i]);
        }
    }

    protected void initLayout() {
        // The tool bar is added only if buildToolBar put something in it.
        ToolBarBuilder toolBar = new ToolBarBuilder(true);
        buildToolBar(toolBar);
        if (!toolBar.isEmpty()) {
            add(toolBar.createHorizontal(), BorderLayout.NORTH);
        }
        add(scrollPane, BorderLayout.CENTER);
        MenuBuilder menuBuilder = new MenuBuilder();
        buildMenu(menuBuilder);
        // The popup menu is null when buildMenu adds nothing, which showPopup checks.
        popupMenu = menuBuilder.isEmpty() ? null : menuBuilder.createPopupMenu();
    }

    protected void buildToolBar(ToolBarBuilder toolBar) {
        // The standard section gets delete, move up, move down and then add, in that order; expand
        // and collapse follow a separator in the secondary section.
        addStandardActions(toolBar, ToolBarBuilder.STANDARD);
        toolBar.addAction(addAction, ToolBarBuilder.STANDARD);
        toolBar.addSeparator(ToolBarBuilder.SECONDARY);
        toolBar.addAction(expandAllAction, ToolBarBuilder.SECONDARY);
        toolBar.addAction(collapseAllAction, ToolBarBuilder.SECONDARY);
    }

    /**
     * Adds delete, move up and move down.
     */
    protected void addStandardActions(ToolBarBuilder toolBar, int section) {
        toolBar.addAction(deleteAction, section);
        toolBar.addAction(moveUpAction, section);
        toolBar.addAction(moveDownAction, section);
    }

    protected void buildMenu(MenuBuilder menuBuilder) {
        menuBuilder.addAction(deleteAction, MenuBuilder.EDIT_SECTION);
        menuBuilder.addAction(moveUpAction, MenuBuilder.EDIT_SECTION);
        menuBuilder.addAction(moveDownAction, MenuBuilder.EDIT_SECTION);
        // The separator closes the edit section; expand and collapse go to the view section.
        menuBuilder.addSeparator(MenuBuilder.EDIT_SECTION);
        menuBuilder.addAction(expandAllAction, MenuBuilder.VIEW_SECTION);
        menuBuilder.addAction(collapseAllAction, MenuBuilder.VIEW_SECTION);
    }

    /**
     * Fills the drop-down of the add action.
     */
    protected void addPopupItems(JPopupMenu popupMenu) {
    }

    private void showAddPopup(ActionEvent e) {
        // The drop-down is rebuilt on every invocation, so addPopupItems sees the current state;
        // an empty menu is not shown.
        JPopupMenu menu = new JPopupMenu();
        addPopupItems(menu);
        if (menu.getComponentCount() == 0) {
            return;
        }
        // The menu opens below the source component, e.g. a tool bar button; when the source is
        // not a showing component it opens at the table's top-left corner instead.
        Component source = e.getSource() instanceof Component ? (Component) e.getSource() : treeTable;
        if (!source.isShowing()) {
            source = treeTable;
        }
        menu.show(source, 0, source == treeTable ? 0 : source.getHeight());
    }

    private void showPopup(MouseEvent e) {
        // No popup for non-trigger events, an empty menu or a disabled table.
        if (!e.isPopupTrigger() || popupMenu == null || !treeTable.isEnabled()) {
            return;
        }
        int row = treeTable.rowAtPoint(e.getPoint());
        // Right-clicking an unselected row selects only that row so the menu acts on it; clicking
        // inside the selection keeps a multi-row selection.
        if (row >= 0 && !treeTable.isRowSelected(row)) {
            treeTable.setRowSelectionInterval(row, row);
        }
        popupMenu.show(treeTable, e.getX(), e.getY());
    }

    /**
     * Creates a helper object of the given class, e.g. a column renderer; by default through its
     * no-argument constructor, null if that fails.
     */
    protected Object createExtension(Class featureType) {
        try {
            // getDeclaredConstructor with setAccessible also reaches a private or package-private
            // no-argument constructor; any failure, including a missing constructor, gives null.
            Constructor constructor = featureType.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    protected boolean usesDefaultTransfer() {
        return true;
    }

    protected boolean supportsDragAndDrop() {
        return false;
    }

    /**
     * Whether cells can be edited in place.
     */
    public boolean isEditable() {
        return false;
    }

    protected int getRowHeightHint() {
        return 20;
    }

    /**
     * Whether new rows are expanded when they are set.
     */
    public boolean isAutoExpand() {
        return false;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Waits until the selection settles before recomputing the action states.
        if (!e.getValueIsAdjusting()) {
            updateActionStates();
        }
    }

    protected void updateActionStates() {
        // Before initialization the table and actions do not exist yet.
        if (treeTable == null || deleteAction == null) {
            return;
        }
        int[] selected = getSelectedRows();
        // Both the panel and the table must be enabled; setEnabled keeps them in step once the
        // table exists.
        boolean enabled = isEnabled() && treeTable.isEnabled();
        addAction.setEnabled(enabled);
        boolean deletable = enabled && selected.length > 0;
        // Delete is enabled only if every selected row allows it; rows that are not
        // TransferableRow count as deletable, and the loop stops at the first refusal.
        for (int i = 0; deletable && i < selected.length; i++) {
            Row row = getRow(selected[i]);
            deletable = !(row instanceof TransferableRow) || ((TransferableRow) row).isDeletable();
        }
        deleteAction.setEnabled(deletable);
        // Moves are enabled by canMove for the current sorted selection.
        moveUpAction.setEnabled(enabled && canMove(selected, -1));
        moveDownAction.setEnabled(enabled && canMove(selected, 1));
    }

    /**
     * Called after rows were changed by the user.
     */
    public void refresh() {
    }

    public void cancelEditing() {
        if (treeTable != null && treeTable.isEditing()) {
            treeTable.getCellEditor().cancelCellEditing();
        }
    }

    /**
     * Commits a running cell edit; returns false if it could not be committed.
     */
    public boolean stopEditing() {
        if (treeTable != null && treeTable.isEditing()) {
            // The editor's answer is returned as is; a refused stop gives false and the edit stays
            // open.
            return treeTable.getCellEditor().stopCellEditing();
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (treeTable != null) {
            treeTable.setEnabled(enabled);
            updateActionStates();
        }
    }

    public TreeTable getTreeTable() {
        // Getters build the panel on first use, so they work before it is shown.
        ensureInitialized();
        return treeTable;
    }

    public TreeTableDataModel getTreeTableModel() {
        ensureInitialized();
        return treeTableModel;
    }

    public JComponent getTableComponent() {
        return getTreeTable();
    }

    /**
     * The popup menu of the table, built by buildMenu; null if it is empty.
     */
    public JPopupMenu getPopupMenu() {
        ensureInitialized();
        return popupMenu;
    }

    public Action getAddAction() {
        ensureInitialized();
        return addAction;
    }

    public Action getDeleteAction() {
        ensureInitialized();
        return deleteAction;
    }

    public Action getExpandAllAction() {
        ensureInitialized();
        return expandAllAction;
    }

    public Action getCollapseAllAction() {
        ensureInitialized();
        return collapseAllAction;
    }

    /**
     * The hidden root; the top-level rows are its children.
     */
    public ExpandableRow getRootRow() {
        // Also triggers initialization through getTreeTableModel.
        return getTreeTableModel().getRoot();
    }

    /**
     * Rebuilds the table's look, e.g. after the row height hint changed.
     */
    public void rebuild() {
        ensureInitialized();
        // Re-reads getRowHeightHint and reinstalls the table's UI delegate before laying out and
        // repainting.
        treeTable.setRowHeight(getRowHeightHint());
        treeTable.updateUI();
        revalidate();
        repaint();
    }

    /**
     * Whether all given rows may be dragged (moved or copied).
     */
    protected boolean isTransferable(int[] rows) {
        // An empty selection is not transferable; rows that are not TransferableRow never block a
        // drag.
        if (rows.length == 0) {
            return false;
        }
        for (int i = 0; i < rows.length; i++) {
            Row row = getRow(rows[i]);
            if (row instanceof TransferableRow && !((TransferableRow) row).isDraggable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the top-level rows.
     */
    public void setRows(List rows) {
        ensureInitialized();
        // Ends a running edit first so no editor refers to a replaced row.
        stopEditing();
        treeTableModel.setOriginalRows(rows);
        // With auto-expand, every row is expanded after the new rows are set.
        if (isAutoExpand()) {
            treeTable.expandAll();
        }
        updateActionStates();
    }

    public Row getRow(int rowIndex) {
        return getTreeTable().getRowAt(rowIndex);
    }

    public int[] getSelectedRows() {
        int[] rows = getTreeTable().getSelectedRows();
        // Sorted ascending so index 0 is the topmost selected row and the last the bottommost,
        // which getFirstSelectedIndex, getLastSelectedIndex, canMove and removeSelectedRows rely
        // on.
        Arrays.sort(rows);
        return rows;
    }

    public int getFirstSelectedIndex() {
        int[] rows = getSelectedRows();
        return rows.length == 0 ? -1 : rows[0];
    }

    public int getLastSelectedIndex() {
        int[] rows = getSelectedRows();
        return rows.length == 0 ? -1 : rows[rows.length - 1];
    }

    /**
     * Marks a row, e.g. the current drop target; null removes the mark.
     */
    public void setHighlightedNode(TransferableRow row) {
        getTreeTable().setHighlightedRow(row);
    }

    /**
     * Selects the row (expanding its parents) and scrolls it into view if scroll is set.
     */
    public void selectRow(TransferableRow row, boolean scroll) {
        // Parents are expanded first so a row inside collapsed branches gets a view index; a row
        // still not found is ignored.
        expandParents(row);
        int index = getTreeTable().getRowIndex(row);
        if (index < 0) {
            return;
        }
        treeTable.setRowSelectionInterval(index, index);
        if (scroll) {
            // Scrolls to the row's first cell, including its intercell spacing.
            Rectangle rect = treeTable.getCellRect(index, 0, true);
            treeTable.scrollRectToVisible(rect);
        }
    }

    public void scrollToRow(TransferableRow row) {
        selectRow(row, true);
    }

    private void expandParents(Row row) {
        List parents = new ArrayList();
        // Walks up from the row's parent and stops before the hidden root, whose getParent is
        // null; inserting at 0 puts the outermost first, so for a row under B under A under the
        // root the list is A, B and A is expanded before B.
        for (ExpandableRow parent = row.getParent(); parent != null && parent.getParent() != null; parent = parent.getParent()) {
            parents.add(0, parent);
        }
        for (int i = 0; i < parents.size(); i++) {
            ExpandableRow parent = (ExpandableRow) parents.get(i);
            if (!parent.isExpanded()) {
                parent.setExpanded(true);
            }
        }
    }

    protected void deleteSelected() {
        removeSelectedRows();
    }

    /**
     * Removes the selected rows without asking; children go with their parents.
     */
    public void removeSelectedRows() {
        int[] selected = getSelectedRows();
        if (selected.length == 0) {
            return;
        }
        // Rows are collected before any removal because each removal shifts the view indices of
        // the rows below.
        List rows = new ArrayList();
        for (int i = 0; i < selected.length; i++) {
            rows.add(getRow(selected[i]));
        }
        for (int i = 0; i < rows.size(); i++) {
            Row row = (Row) rows.get(i);
            // A row without a parent is the root or detached, and is skipped.
            if (row.getParent() != null) {
                treeTableModel.removeRow(row);
            }
        }
        // Selects the row now at the first removed position, or the new last row: removing rows 3
        // and 4 of 6 leaves 4 rows and selects row 3; an empty table leaves no selection.
        int next = Math.min(selected[0], treeTable.getRowCount() - 1);
        if (next >= 0) {
            treeTable.setRowSelectionInterval(next, next);
        }
        // refresh is the subclass hook for changes made by the user.
        refresh();
        updateActionStates();
    }

    /**
     * The selection can move if all selected rows share one parent and are not at the edge.
     */
    private boolean canMove(int[] selected, int delta) {
        if (selected.length == 0) {
            return false;
        }
        // Top-level rows have the hidden root as parent, so only a parentless row blocks the move
        // here.
        ExpandableRow parent = getRow(selected[0]).getParent();
        if (parent == null) {
            return false;
        }
        for (int i = 0; i < selected.length; i++) {
            if (getRow(selected[i]).getParent() != parent) {
                return false;
            }
        }
        // Uses the child positions of the topmost and bottommost selected rows: with 4 children
        // and children 1 and 2 selected, up is allowed (1 > 0) and down too (2 < 3); selecting
        // child 3 blocks down.
        int first = parent.getChildIndex(getRow(selected[0]));
        int last = parent.getChildIndex(getRow(selected[selected.length - 1]));
        return delta < 0 ? first > 0 : last < parent.getChildrenCount() - 1;
    }

    protected void moveUp() {
        moveSelection(-1);
    }

    protected void moveDown() {
        moveSelection(1);
    }

    private void moveSelection(int delta) {
        int[] selected = getSelectedRows();
        if (!canMove(selected, delta)) {
            return;
        }
        List rows = new ArrayList();
        for (int i = 0; i < selected.length; i++) {
            rows.add(getRow(selected[i]));
        }
        ExpandableRow parent = ((Row) rows.get(0)).getParent();
        // The target comes from the first row's index before any removal: for children a, b, c, d
        // with b and c selected, delta -1 gives 0, so b and c are reinserted at 0 and 1; delta +1
        // gives 2, so they are reinserted at 2 and 3 after a and d.
        int target = parent.getChildIndex((Row) rows.get(0)) + delta;
        // All selected rows are removed before any is reinserted, and both passes go top to bottom
        // so the rows keep their relative order.
        for (int i = 0; i < rows.size(); i++) {
            treeTableModel.removeRow((Row) rows.get(i));
        }
        for (int i = 0; i < rows.size(); i++) {
            treeTableModel.addRow(parent, target + i, (Row) rows.get(i));
        }
        // View indices changed, so the selection is rebuilt by looking each moved row up again.
        treeTable.clearSelection();
        for (int i = 0; i < rows.size(); i++) {
            int index = treeTable.getRowIndex((Row) rows.get(i));
            if (index >= 0) {
                treeTable.addRowSelectionInterval(index, index);
            }
        }
        refresh();
        updateActionStates();
    }

    private abstract static class PanelAction extends AbstractAction {
        /**
         * The accelerator is set only for a non-null key; registerActions reads it back for its
         * bindings.
         */
        PanelAction(String name, String description, KeyStroke key) {
            super(name);
            putValue(SHORT_DESCRIPTION, description);
            if (key != null) {
                putValue(ACCELERATOR_KEY, key);
            }
        }
    }
}
