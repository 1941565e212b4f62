/*
 * A navigation panel that shows a project's items as a wrapping list of tiles, with a "new item"
 * tile first. Subclasses supply the model, the renderer, the labels and the icons. initComponents
 * relies on the actions made in initBeforeLayout, and afterLayout relies on the list made in
 * initComponents. Actions, popup, keys, mouse and drag and drop all go through the model using the
 * list's selected index. An ID toggle saved in user settings decides whether renderers show item
 * IDs.
 */
package com.install4j.gui.views.items;

import com.app.splash.MoveEvent;
import com.app.splash.Selectable;
import com.welneria.framework.gui.StyledPopupMenu;
import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.ExtendedMenu;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.UserSettings;
import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.ViewSwitchAction;
import com.install4j.gui.views.NavigationPanel;
import com.install4j.gui.views.editors.IdsToggleListener;
import com.install4j.gui.views.editors.ShowIdsAction;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.MouseDragGestureRecognizer;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public abstract class ItemListView extends NavigationPanel implements Selectable, IdsToggleListener, DragGestureListener, DropTargetListener, ActionListener, ListSelectionListener {

    public static final Icon editIcon16 = LookAndFeelSetup.loadIcon("item_edit_16.png");
    public static final Icon editIcon24 = LookAndFeelSetup.loadIcon("item_edit_24.png");
    private static final Icon deleteIcon16 = LookAndFeelSetup.loadIcon("item_delete_16.png");
    private static final Icon deleteIcon24 = LookAndFeelSetup.loadIcon("item_delete_24.png");
    private static final Icon copyIcon16 = LookAndFeelSetup.loadIcon("item_copy_16.png");
    private static final Icon copyIcon24 = LookAndFeelSetup.loadIcon("item_copy_24.png");
    private static final Icon renameIcon16 = LookAndFeelSetup.loadIcon("name_edit_16.png");
    private static final Icon renameIcon24 = LookAndFeelSetup.loadIcon("name_edit_24.png");
    private static final KeyStroke newKeyStroke = ExtendedMenu.NEW_KEY_STROKE;
    private static final KeyStroke deleteKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
    private static final KeyStroke editKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    private static final KeyStroke copyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_D, ExtendedMenu.MENU_SHORTCUT_MASK);
    private static final KeyStroke renameKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_R, ExtendedMenu.MENU_SHORTCUT_MASK);

    /**
     * Package-private so the key and mouse handlers in this package can use them directly.
     */
    ItemListModel model;
    JList list;
    private JScrollPane scrollPane;
    private JPopupMenu popupMenu;
    private JMenu menu;
    private AbstractButton[] toolbarButtons;
    private ItemAction newAction;
    private ItemAction editAction;
    private ItemAction deleteAction;
    private ItemAction copyAction;
    private ItemAction renameAction;
    private ShowIdsAction actionGroup;
    private JCheckBoxMenuItem toggleMenuItem;
    /**
     * Whether item IDs are shown; loaded from user settings under getSettingKey and flipped by
     * onToggle.
     */
    private boolean flag;

    public ItemListView(MainFrame mainFrame, ViewSwitchAction onBack, ViewSwitchAction onForward, ViewSwitchAction onDone) {
        super(mainFrame, onBack, onForward, onDone);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Sources are matched by identity with the ItemAction instances, which pass themselves as
        // source; each acts on the current selection.
        Object source = e.getSource();
        if (source == editAction) {
            model.updateItemAt(list.getSelectedIndex());
        } else if (source == deleteAction) {
            model.deleteItem(list.getSelectedIndex());
        } else if (source == copyAction) {
            model.copyItem(list.getSelectedIndex());
        } else if (source == renameAction) {
            model.onItemChanged(list.getSelectedIndex());
        } else if (source == newAction) {
            model.addItem();
        }
    }

    @Override
    public void stateChanged(MoveEvent event) {
        if (event.isMove()) {
            // Only moves are handled; the subclass turns both values into item indices before the
            // model fires its events.
            final int from = indexOf((ProjectConfig2) event.getOldValue());
            final int to = indexOf((ProjectConfig2) event.getNewValue());
            model.notifyMoved(from, to);
        }
    }

    protected abstract String onDone();

    public JList getList() {
        return list;
    }

    protected abstract String getItemLabel();

    protected abstract String getGroupName();

    protected abstract String getMenuTitle();

    protected abstract char getMenuMnemonic();

    protected abstract ItemListModel createModel();

    protected abstract ItemCellRenderer createCellRenderer();

    protected abstract int indexOf(ProjectConfig2 item);

    protected abstract Icon getItemIcon();

    protected abstract Icon getNewItemIcon();

    protected abstract String getSettingKey();

    protected boolean isToggled() {
        return flag;
    }

    public ItemListModel getModel() {
        return model;
    }

    @Override
    protected void initBeforeLayout() {
        super.initBeforeLayout();
        newAction = new ItemAction(this, getNewItemIcon(), getItemIcon(), "New " + HtmlUtils.capitalize(onDone()), "Create a new " + onDone(), new String[]{"New", getItemLabel()}, newKeyStroke);
        editAction = new ItemAction(this, editIcon16, editIcon24, "Edit " + HtmlUtils.capitalize(onDone()), "Edit the currently selected " + onDone(), new String[]{"Edit", getItemLabel()}, editKeyStroke);
        // Every action except New starts disabled until valueChanged sees a real item selected.
        editAction.setEnabled(false);
        deleteAction = new ItemAction(this, deleteIcon16, deleteIcon24, "Delete " + HtmlUtils.capitalize(onDone()), "Delete the currently selected " + onDone(), new String[]{"Delete", getItemLabel()}, deleteKeyStroke);
        deleteAction.setEnabled(false);
        copyAction = new ItemAction(this, copyIcon16, copyIcon24, "Copy " + HtmlUtils.capitalize(onDone()), "Create a copy of the currently selected " + onDone(), new String[]{"Copy", getItemLabel()}, copyKeyStroke);
        copyAction.setEnabled(false);
        renameAction = new ItemAction(this, renameIcon16, renameIcon24, "Rename " + HtmlUtils.capitalize(onDone()), "Rename the currently selected " + onDone(), new String[]{"Rename", getItemLabel()}, renameKeyStroke);
        renameAction.setEnabled(false);
        actionGroup = new ShowIdsAction(getGroupName(), this);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Read before the ID button is built, so that button and the menu item sharing its model
        // start in the stored state.
        flag = UserSettings.getInstance().isShowId(getSettingKey());
        list = new JList();
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        model = createModel();
        list.setModel(model);
        list.setCellRenderer(createCellRenderer());
        // HORIZONTAL_WRAP with a visible row count of -1 lays tiles out in rows that wrap to the
        // list's width.
        list.setVisibleRowCount(-1);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Drags start through dragGestureRecognized, and drops on the list arrive at this view's
        // DropTargetListener methods; both allow copy or move.
        Toolkit.getDefaultToolkit().createDragGestureRecognizer(MouseDragGestureRecognizer.class, DragSource.getDefaultDragSource(), list, DnDConstants.ACTION_COPY_OR_MOVE, this);
        new DropTarget(list, DnDConstants.ACTION_COPY_OR_MOVE, this);
        scrollPane = new JScrollPane(list);
        popupMenu = new StyledPopupMenu();
        popupMenu.add(editAction);
        popupMenu.add(renameAction);
        popupMenu.addSeparator();
        popupMenu.add(deleteAction);
        popupMenu.add(copyAction);
        JToggleButton idButton = actionGroup.createToggleButton(true);
        idButton.setSelected(flag);
        toolbarButtons = new AbstractButton[] {editAction.createToolBarButton(true), renameAction.createToolBarButton(true), markAsSpacer(deleteAction.createToolBarButton(true)), copyAction.createToolBarButton(true), markAsSpacer(idButton)};
        toggleMenuItem = new JCheckBoxMenuItem((String) actionGroup.getValue(Action.NAME), (Icon) actionGroup.getValue(Action.SMALL_ICON));
        // Sharing the button model keeps the menu check box and the toolbar toggle in the same
        // state.
        toggleMenuItem.setModel(idButton.getModel());
        menu = new ExtendedMenu(getMenuTitle());
        menu.setMnemonic(getMenuMnemonic());
        menu.add(newAction);
        menu.addSeparator();
        menu.add(editAction);
        menu.add(renameAction);
        menu.addSeparator();
        menu.add(deleteAction);
        menu.add(copyAction);
        menu.addSeparator();
        menu.add(toggleMenuItem);
    }

    /**
     * Tags a toolbar button with the client property "spacer" = TRUE and returns it so it can be
     * used inline; it is used for the ID button as well as delete.
     */
    private AbstractButton markAsSpacer(AbstractButton deleteButton) {
        deleteButton.putClientProperty("spacer", Boolean.TRUE);
        return deleteButton;
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
        // Listeners are attached only after layout, once the list exists; afterInit is called here
        // to register the key bindings.
        getContext().addListener(this);
        list.addListSelectionListener(this);
        list.addMouseListener(new ItemMouseHandler(this));
        list.addKeyListener(new ItemKeyHandler(this));
        afterInit();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Registered with WHEN_FOCUSED, so these shortcuts only work while the list itself has
        // focus.
        KeyBindings.register(JComponent.WHEN_FOCUSED, list, newAction);
        KeyBindings.register(JComponent.WHEN_FOCUSED, list, editAction);
        KeyBindings.register(JComponent.WHEN_FOCUSED, list, renameAction);
        KeyBindings.register(JComponent.WHEN_FOCUSED, list, deleteAction);
        KeyBindings.register(JComponent.WHEN_FOCUSED, list, copyAction);
        KeyBindings.register(JComponent.WHEN_FOCUSED, list, actionGroup);
    }

    @Override
    public void onToggle() {
        // Flips the ID display and stores it under this view's key. It then syncs the menu item
        // and refreshes every entry, so the renderers pick up isToggled.
        flag = !flag;
        UserSettings.getInstance().setShowId(flag, getSettingKey());
        toggleMenuItem.setSelected(flag);
        getModel().refresh();
    }

    @Override
    protected JPanel createContentPanel() {
        JPanel contentPanel = super.createContentPanel();
        contentPanel.setLayout(new MigLayout("insets 5 5 1 5", "[grow]", "[grow]"));
        contentPanel.add(scrollPane, "grow");
        return contentPanel;
    }

    void showPopup(MouseEvent e) {
        // Called on both press and release, because platforms differ in which of the two is the
        // popup trigger.
        if (!e.isPopupTrigger()) {
            return;
        }
        int pos = list.locationToIndex(e.getPoint());
        // The popup shows only over a real item (index above 0) and only if the point lies inside
        // that cell, because locationToIndex returns the nearest cell even for empty space.
        if (pos > 0 && list.getCellBounds(pos, pos).contains(e.getPoint())) {
            list.setSelectedIndex(pos);
            popupMenu.show(list, e.getX(), e.getY());
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Index 0, the new-item tile, or -1, no selection, disables the item actions.
        boolean enabled = list.getSelectedIndex() > 0;
        editAction.setEnabled(enabled);
        deleteAction.setEnabled(enabled);
        copyAction.setEnabled(enabled);
        renameAction.setEnabled(enabled);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Adds the menu and toolbar buttons to the main frame each time the view is refreshed
        // while enabled.
        if (!isDisabled()) {
            MainFrame mainFrame = getContext();
            mainFrame.addMenu(menu);
            mainFrame.addToolBarButtons(toolbarButtons);
        }
    }

    @Override
    public void onVisibilityChanged(boolean changed) {
        list.repaint();
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        int index = list.locationToIndex(dge.getDragOrigin());
        // Index 0 and -1 start no drag, so only real items can be dragged.
        if (index > 0) {
            dge.startDrag(null, new IndexTransferable(index));
        }
    }

    private boolean hasItemFlavor(List flavors) {
        Iterator it = flavors.iterator();
        while (it.hasNext()) {
            DataFlavor df = (DataFlavor) it.next();
            if (df == IndexTransferable.indexFlavor) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        if (hasItemFlavor(dtde.getCurrentDataFlavorsAsList())) {
            // Accepts with whatever action the user chose, copy or move; every enter and over
            // event also updates the drop highlight.
            dtde.acceptDrag(dtde.getDropAction());
        } else {
            dtde.rejectDrag();
        }
        refreshDropTarget(dtde);
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        if (!hasItemFlavor(dtde.getCurrentDataFlavorsAsList())) {
            dtde.rejectDrag();
        }
        refreshDropTarget(dtde);
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
        // Null clears the highlight.
        refreshDropTarget((DropTargetDragEvent) null);
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        boolean success = false;
        // Only drops from within this JVM are taken, since the index only makes sense for this
        // list.
        if (hasItemFlavor(dtde.getCurrentDataFlavorsAsList()) && dtde.isLocalTransfer()) {
            dtde.acceptDrop(dtde.getDropAction());
            int from = -1;
            try {
                from = (Integer) dtde.getTransferable().getTransferData(IndexTransferable.indexFlavor);
            } catch (UnsupportedFlavorException | IOException ignored) {
            }
            int to = indexAtPoint(dtde.getLocation());
            // A copy drop is passed on as havePadding. A move to a target before the source is
            // shifted one right: with from = 4, dropping on the right half of tile 1 gives to = 2.
            boolean havePadding = dtde.getDropAction() == DnDConstants.ACTION_COPY;
            if (!havePadding && to < from) {
                to++;
            }
            success = model.moveItem(from, to, havePadding);
        } else {
            dtde.rejectDrop();
        }
        // Completion is reported even for rejected drops, and then the highlight is cleared.
        dtde.dropComplete(success);
        refreshDropTarget((DropTargetDragEvent) null);
    }

    private void refreshDropTarget(DropTargetDragEvent event) {
        Object highlighted = null;
        if (event != null) {
            int to = indexAtPoint(event.getLocation());
            // The highlighted object is the model element at the target index, which the renderer
            // matches by identity.
            highlighted = this.model.getElementAt(to);
        }
        ((ItemCellRenderer) list.getCellRenderer()).setHighlightedItem(highlighted);
        list.repaint();
    }

    private int indexAtPoint(Point dropPoint) {
        // A point in the left half of a tile targets the tile before it, and the right half
        // targets the tile itself; results below 1 become 0. For tile 3 spanning x 200 to 300, x =
        // 240 gives 2 and x = 260 gives 3.
        int to = list.locationToIndex(dropPoint);
        Rectangle bounds = list.getCellBounds(to, to);
        int center = bounds.x + bounds.width / 2;
        if (to < 1) {
            to = 0;
        } else {
            if (dropPoint.getX() <= center) {
                to--;
            }
        }
        return to;
    }

    public void selectIndex(int index) {
        // The model calls this after adds, deletes, copies and moves to select the affected entry.
        list.setSelectedIndex(index);
    }
}
