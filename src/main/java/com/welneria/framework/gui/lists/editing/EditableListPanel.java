/*
 * Base panel holding a JList over a DefaultListModel with add, edit, remove, move up and move down
 * actions, offered through a vertical tool bar, a popup menu and key bindings on the list.
 * Components are built lazily by initPanel, which a flag limits to one run and which addNotify and
 * most public accessors call first, so the model, list and actions exist before use. Inside
 * initPanel the actions are created before the popup menu and key bindings that use them.
 * updateActionStates recomputes enablement from the selection after every change. User edits go
 * through entriesChanged, which calls markModified and then refresh; setEntries fills the list
 * without marking it modified.
 */
package com.welneria.framework.gui.lists.editing;

import com.welneria.framework.gui.commands.MenuBuilder;
import com.welneria.framework.gui.toolbar.ToolBarBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * A list of entries with a tool bar and a popup menu to add, edit, remove and reorder them.
 * Subclasses add entries in addEntry() and may edit them in editEntry(). The panel is built by
 * initPanel(), at the latest when it is first shown or filled.
 */
public abstract class EditableListPanel extends JPanel {
    /**
     * Kept untyped; getOwnerComponent exposes it only when it is a Component, for use as a dialog
     * parent.
     */
    private final Object owner;
    private DefaultListModel listModel;
    private JList list;
    private Action addAction;
    private Action editAction;
    private Action removeAction;
    private Action moveUpAction;
    private Action moveDownAction;
    private JPopupMenu popupMenu;
    /**
     * Set before anything is built, so a hook that calls back into initPanel during building
     * returns at once instead of building a second time.
     */
    private boolean initialized;

    /**
     * owner is the view or page the list belongs to.
     */
    protected EditableListPanel(Object owner) {
        // Horizontal gap of 5 between the list in the center and the tool bar in the east.
        super(new BorderLayout(5, 0));
        this.owner = owner;
    }

    /**
     * The owner if it is a component, else null.
     */
    public Component getOwnerComponent() {
        return owner instanceof Component ? (Component) owner : null;
    }

    /**
     * Builds the panel once; later calls do nothing.
     */
    public void initPanel() {
        if (initialized) {
            return;
        }
        initialized = true;
        listModel = new DefaultListModel();
        list = new JList(listModel);
        list.setCellRenderer(createCellRenderer());
        // A list without multi-selection still reports its selection as an index array, so the
        // same code paths serve both modes.
        list.setSelectionMode(isSelectionAllowed() ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(e -> {
            // Skips intermediate events while a selection is still being dragged; the actions are
            // updated once it settles.
            if (!e.getValueIsAdjusting()) {
                updateActionStates();
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Edits on a left double-click only, with exactly one row selected and a row under
                // the point; locationToIndex returns the nearest row and gives -1 only for an
                // empty list.
                if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && isEditable()
                        && list.locationToIndex(e.getPoint()) >= 0 && list.getSelectedIndices().length == 1) {
                    editEntry();
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Popup triggers come on press on some platforms and on release on others, so both
                // events are checked.
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
        // Order matters: the popup menu and the key bindings read the action fields, and initState
        // runs after the actions and components exist.
        createActions();
        createPopupMenu();
        registerActions();
        initState();

        // The tool bar is added to the panel only if configureLayout put something in it.
        ToolBarBuilder toolBar = new ToolBarBuilder(false);
        configureLayout(toolBar);
        add(new JScrollPane(list), BorderLayout.CENTER);
        if (!toolBar.isEmpty()) {
            add(toolBar.createVertical(), BorderLayout.EAST);
        }
        // Sets the first enablement for an empty list with no selection, where only Add is
        // enabled.
        updateActionStates();
    }

    @Override
    public void addNotify() {
        // Builds the components before the panel becomes displayable, so a panel added to a
        // visible container shows its list and tool bar.
        initPanel();
        super.addNotify();
    }

    protected ListCellRenderer createCellRenderer() {
        return new DefaultListCellRenderer();
    }

    /**
     * Name of the entries for actions and messages, e.g. "file" or "files".
     */
    public abstract String getEntryName(boolean plural);

    /**
     * Adds new entries, usually after asking the user for them.
     */
    public abstract void addEntry();

    /**
     * Edits the selected entry; only called while isEditable().
     */
    protected void editEntry() {
    }

    protected boolean isEditable() {
        return true;
    }

    /**
     * Whether several entries can be selected at once.
     */
    protected boolean isSelectionAllowed() {
        return false;
    }

    /**
     * Whether inserted entries are sorted by their text instead of following the selection.
     */
    protected boolean isSortable() {
        return false;
    }

    /**
     * Called after the user changed the entries.
     */
    public void markModified() {
    }

    /**
     * Repaints the entries and updates the actions.
     */
    public void refresh() {
        if (list != null) {
            list.repaint();
        }
        updateActionStates();
    }

    protected void entriesChanged() {
        markModified();
        refresh();
    }

    protected void createActions() {
        // The key becomes the action's accelerator, which registerActions binds on the list; the
        // move actions pass 0 and get no key.
        addAction = new PanelAction("Add " + getEntryName(false), KeyEvent.VK_INSERT) {
            public void actionPerformed(ActionEvent e) {
                addEntry();
            }
        };
        editAction = new PanelAction("Edit " + getEntryName(false), KeyEvent.VK_F2) {
            public void actionPerformed(ActionEvent e) {
                if (getSelectedIndices().length > 0) {
                    editEntry();
                }
            }
        };
        // The label is plural when several entries can be selected, e.g. "Remove files" rather
        // than "Remove file".
        removeAction = new PanelAction("Remove " + getEntryName(isSelectionAllowed()), KeyEvent.VK_DELETE) {
            public void actionPerformed(ActionEvent e) {
                removeSelectedEntries();
            }
        };
        moveUpAction = new PanelAction("Move up", 0) {
            public void actionPerformed(ActionEvent e) {
                moveSelection(-1);
            }
        };
        moveDownAction = new PanelAction("Move down", 0) {
            public void actionPerformed(ActionEvent e) {
                moveSelection(1);
            }
        };
    }

    protected void createPopupMenu() {
        MenuBuilder menuBuilder = new MenuBuilder();
        customizePopupMenu(menuBuilder);
        // An empty builder leaves no popup menu, which showPopup then treats as nothing to show.
        popupMenu = menuBuilder.isEmpty() ? null : menuBuilder.createPopupMenu();
    }

    protected JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    protected void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    protected void customizePopupMenu(MenuBuilder menu) {
        menu.addAction(addAction, MenuBuilder.STANDARD);
        if (isEditable()) {
            menu.addAction(editAction, MenuBuilder.STANDARD);
        }
        menu.addAction(removeAction, MenuBuilder.STANDARD);
        // Sorted lists keep their order on insertion, so the move items are left out of the menu.
        if (!isSortable()) {
            menu.addSeparator(MenuBuilder.STANDARD);
            menu.addAction(moveUpAction, MenuBuilder.STANDARD);
            menu.addAction(moveDownAction, MenuBuilder.STANDARD);
        }
    }

    /**
     * Sets the initial state of the actions and components; called after they were created.
     */
    protected void initState() {
    }

    /**
     * Binds the keys of the actions on the list.
     */
    protected void registerActions() {
        // The move actions have no accelerator and are not bound here.
        Action[] actions = {addAction, editAction, removeAction};
        for (int i = 0; i < actions.length; i++) {
            KeyStroke key = (KeyStroke) actions[i].getValue(Action.ACCELERATOR_KEY);
            if (key != null) {
                // The action name links the key stroke in the input map to the action in the
                // action map; the binding works only while the list has focus.
                list.getInputMap(JComponent.WHEN_FOCUSED).put(key, actions[i].getValue(Action.NAME));
                list.getActionMap().put(actions[i].getValue(Action.NAME), actions[i]);
            }
        }
    }

    protected void configureLayout(ToolBarBuilder layout) {
        layout.addAction(addAction, ToolBarBuilder.STANDARD);
        layout.addAction(removeAction, ToolBarBuilder.STANDARD);
        if (!isSortable()) {
            layout.addAction(moveUpAction, ToolBarBuilder.SECONDARY);
            layout.addAction(moveDownAction, ToolBarBuilder.SECONDARY);
        }
    }

    private void showPopup(MouseEvent e) {
        // Ignores events that are not popup triggers, lists without a menu and a disabled list.
        if (!e.isPopupTrigger() || popupMenu == null || !list.isEnabled()) {
            return;
        }
        int index = list.locationToIndex(e.getPoint());
        // A popup click on an unselected row selects just that row first, so the menu acts on it;
        // a click inside the current selection keeps the selection.
        if (index >= 0 && !list.isSelectedIndex(index)) {
            list.setSelectedIndex(index);
        }
        popupMenu.show(list, e.getX(), e.getY());
    }

    protected void updateActionStates() {
        // Listeners and refresh may call this before initPanel has created the list and actions.
        if (list == null || addAction == null) {
            return;
        }
        int[] selected = list.getSelectedIndices();
        boolean enabled = list.isEnabled();
        addAction.setEnabled(enabled);
        // Example: rows 2 and 3 selected in a 5-row list give edit disabled (two rows), remove
        // enabled, move up enabled (2 > 0) and move down enabled (3 < 4).
        editAction.setEnabled(enabled && isEditable() && selected.length == 1);
        removeAction.setEnabled(enabled && selected.length > 0);
        boolean movable = enabled && !isSortable() && selected.length > 0;
        // movable is false for an empty selection, so the short-circuit keeps selected[0] and the
        // last index from being read then.
        moveUpAction.setEnabled(movable && selected[0] > 0);
        moveDownAction.setEnabled(movable && selected[selected.length - 1] < listModel.getSize() - 1);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Builds the panel first because list is used directly on the next line.
        initPanel();
        list.setEnabled(enabled);
        updateActionStates();
    }

    public JList getList() {
        initPanel();
        return list;
    }

    public Action getAddAction() {
        initPanel();
        return addAction;
    }

    public Action getEditAction() {
        initPanel();
        return editAction;
    }

    public Action getRemoveAction() {
        initPanel();
        return removeAction;
    }

    public Action getMoveUpAction() {
        initPanel();
        return moveUpAction;
    }

    public Action getMoveDownAction() {
        initPanel();
        return moveDownAction;
    }

    public void addListSelectionListener(ListSelectionListener listener) {
        getList().addListSelectionListener(listener);
    }

    public void focusList() {
        getList().requestFocusInWindow();
    }

    public void setEntries(List entries) {
        initPanel();
        // A null list just clears the model; entriesChanged is not called, so the panel is not
        // marked modified.
        listModel.clear();
        if (entries != null) {
            for (Iterator it = entries.iterator(); it.hasNext();) {
                listModel.addElement(it.next());
            }
        }
        updateActionStates();
    }

    /**
     * A copy of the entries in list order.
     */
    public List getEntries() {
        initPanel();
        // A new list on each call; changing it does not change the model.
        return new ArrayList(Collections.list(listModel.elements()));
    }

    /**
     * Replaces the contents of target with the entries.
     */
    public void copyEntriesTo(List target) {
        // target must support clear and addAll.
        target.clear();
        target.addAll(getEntries());
    }

    public int getEntryCount() {
        initPanel();
        return listModel.getSize();
    }

    public int[] getSelectedIndices() {
        return getList().getSelectedIndices();
    }

    public List getSelectedEntries() {
        List result = new ArrayList();
        int[] indices = getSelectedIndices();
        for (int i = 0; i < indices.length; i++) {
            // getSelectedIndices comes back in ascending order, so the entries are in list order.
            result.add(listModel.getElementAt(indices[i]));
        }
        return result;
    }

    /**
     * Inserts the entry after the selection (at the end without one, at its sorted position for
     * sortable lists) and selects it.
     */
    public void insertEntry(Object entry) {
        initPanel();
        int index;
        if (isSortable()) {
            index = 0;
            // Linear scan to the first element whose text sorts after the entry ignoring case, so
            // equal texts go after existing ones; e.g. inserting "b" into [a, B, c] gives [a, B,
            // b, c].
            while (index < listModel.getSize() && String.valueOf(listModel.getElementAt(index)).compareToIgnoreCase(String.valueOf(entry)) <= 0) {
                index++;
            }
        } else {
            int[] selected = list.getSelectedIndices();
            // Example: with rows 1 and 3 selected in a 5-row list the entry goes to index 4; with
            // no selection it is appended.
            index = selected.length > 0 ? selected[selected.length - 1] + 1 : listModel.getSize();
        }
        listModel.add(index, entry);
        // Selecting the new entry makes the next insert land right after it, so a run of inserted
        // entries keeps its order.
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
    }

    public void replaceEntry(Object entry, int index) {
        initPanel();
        // Changes neither the selection nor the modified state; index must be within the list.
        listModel.set(index, entry);
    }

    public void selectEntry(Object entry) {
        // Matches by equals; with equal entries the first one is selected.
        int index = getEntries().indexOf(entry);
        if (index >= 0) {
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
        }
    }

    /**
     * Repaints the row of an entry whose properties changed.
     */
    public void fireEntryChanged(Object entry) {
        initPanel();
        int index = listModel.indexOf(entry);
        if (index >= 0) {
            // Setting the same element again fires a contents-changed event, which makes the list
            // repaint and re-measure that row.
            listModel.set(index, entry);
        }
    }

    protected void removeSelectedEntries() {
        int[] selected = list.getSelectedIndices();
        if (selected.length == 0) {
            return;
        }
        // Removing from the highest index down keeps the lower selected indices valid.
        for (int i = selected.length - 1; i >= 0; i--) {
            listModel.remove(selected[i]);
        }
        // Selects the row that moved into the first removed position, or the new last row; e.g.
        // removing rows 3 and 4 of 5 selects row 2, and an emptied list gets -1 and no selection.
        int next = Math.min(selected[0], listModel.getSize() - 1);
        if (next >= 0) {
            list.setSelectedIndex(next);
        }
        entriesChanged();
    }

    private void moveSelection(int delta) {
        int[] selected = list.getSelectedIndices();
        // The whole block must stay in range: moving up needs the first selected row above 0,
        // moving down needs the last one before the end.
        if (selected.length == 0 || selected[0] + delta < 0 || selected[selected.length - 1] + delta >= listModel.getSize()) {
            return;
        }
        List moved = getSelectedEntries();
        // Removes the selection bottom up, then reinserts it in ascending order at indices shifted
        // by delta; e.g. rows 1 and 3 of [A, B, C, D, E] moved up give [B, A, D, C, E], keeping
        // the gap.
        for (int i = selected.length - 1; i >= 0; i--) {
            listModel.remove(selected[i]);
        }
        for (int i = 0; i < moved.size(); i++) {
            selected[i] += delta;
            listModel.add(selected[i], moved.get(i));
        }
        list.setSelectedIndices(selected);
        // Scrolls to the edge of the block in the direction it moved.
        list.ensureIndexIsVisible(delta < 0 ? selected[0] : selected[selected.length - 1]);
        entriesChanged();
    }

    private abstract static class PanelAction extends AbstractAction {
        /**
         * key is a KeyEvent virtual key used without modifiers, 0 meaning no accelerator; the name
         * also serves as the tool tip.
         */
        PanelAction(String name, int key) {
            super(name);
            putValue(SHORT_DESCRIPTION, name);
            if (key != 0) {
                putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(key, 0));
            }
        }
    }
}
