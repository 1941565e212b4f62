/*
 * Swing panel that shows a configuration tree and manages its editing. Subclasses supply the
 * model, renderer, insert action and edit hooks, and this class wires up selection, popup menus,
 * key bindings, drag and drop through TreeTransferHandler, and renaming either inline or through a
 * dialog. Every selection change runs updateActionStates, which enables each action from the
 * per-path checks canRenamePath, canEditEntryPath, canDeletePath, canMovePath and isNodeCopyable.
 * Inline edits go through TreeNodeCellEditor, which disables the actions while a cell is edited
 * and calls validateEdit before a name is kept. Inserts, deletes, moves and renames go through the
 * tree model and end with markModified, which flags the owning MainFrame as changed.
 */
package com.install4j.gui.views.tree;

import com.app.splash.Selectable;
import com.app.splash.MoveEvent;
import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.CellValueEditor;
import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.StyledPopupMenu;
import com.welneria.framework.gui.TreeCommandTarget;
import com.welneria.framework.gui.clipboard.CopyAction;
import com.welneria.framework.gui.clipboard.CutAction;
import com.welneria.framework.gui.clipboard.PasteAction;
import com.welneria.framework.gui.EditValidator;
import com.welneria.framework.gui.tree.BaseTree;
import com.welneria.framework.gui.tree.TreeCommandAction;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.CustomIdConfig;
import com.install4j.config.UserSettings;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.a.c.actions.DeleteAction;
import com.install4j.gui.views.a.c.actions.DelegatingAction;
import com.install4j.gui.views.a.c.actions.EditAction;
import com.install4j.gui.views.a.c.actions.NewFolderAction;
import com.install4j.gui.views.a.c.actions.RenameAction;
import com.install4j.gui.views.editors.InputNameDialog;
import com.install4j.gui.views.editors.IdsToggleListener;
import com.install4j.gui.views.editors.NameValidator;
import com.install4j.gui.views.editors.ShowIdsAction;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class BaseTreePanel extends JPanel implements Selectable, TreeCommandTarget, EditValidator, NameValidator, IdsToggleListener, TreeSelectionListener {
    private MainFrame owner;

    private AbstractNodeTreeModel treeModel;

    /**
     * Package-private so LabelTextTree can hand it to the renderer. It is null until initTree
     * runs.
     */
    BaseTree tree;
    private JScrollPane scrollPane;
    private TreeCellEditor cellEditor;

    private TreeTransferHandler transferHandler;
    private EditAction editEntryAction;
    private DeleteAction deleteAction;
    private DelegatingAction insertAction;
    private NewFolderAction newFolderAction;
    private RenameAction renameAction;
    private ShowIdsAction showIdsAction;
    private TreeCommandAction treeCommandAction;
    private Action moveUpAction;
    private Action moveDownAction;

    private JPopupMenu contextMenu;
    private JPopupMenu rootMenu;
    /**
     * Show-IDs flag. It is stored per getConfigKey through UserSettings, flipped by onToggle and
     * exposed by getFlag.
     */
    private boolean compact;

    /**
     * Display renderer. LabelTextTree also reads it to compute a node's label text.
     */
    NodeCellRenderer cellRenderer;

    /**
     * The node whose name is being prompted for, and its parent. They are set only around the name
     * dialog in renameSelected and insertItem, and isNameAvailable reads them. editingNode stays
     * null for new entries, so no sibling is excluded then.
     */
    private DefaultMutableTreeNode editingNode;
    private DefaultMutableTreeNode editingParent;

    /**
     * The order of these calls matters. initComponents creates the transfer handler and actions
     * that initTree puts into the menus, initTree creates the tree and scroll pane that
     * layoutComponents adds, and the listeners and key bindings need the finished tree.
     */
    public BaseTreePanel(MainFrame owner) {
        this.owner = owner;
        initComponents();
        initTree();
        layoutComponents();
        attachListeners();
        registerShortcuts();
    }

    public abstract void reset();

    abstract protected AbstractNodeTreeModel createModel();

    abstract protected NodeCellRenderer createRenderer();


    abstract protected void editEntry(AbstractFolderNode node);

    abstract protected void editFolder(FolderNode node);

    /**
     * If this method returns true then nodes can be added (by action).
     *
     * @return true if nodes can be added
     */
    abstract protected boolean canAdd();

    /**
     * If this method returns true then {@link #editFolder} is used to edit a folder node. Otherwise
     * the action starts a node name editor on the tree.
     *
     * @return true if {@link #editFolder} should be used to edit folder nodes.
     */
    abstract protected boolean canEdit();

    /**
     * When this is false, only FolderNode paths may be renamed, and the menu for non-folder rows
     * has no rename item.
     */
    abstract protected boolean canRename();

    abstract protected DelegatingAction createInsertAction();

    /**
     * A null key turns off both the stored show-IDs setting and its action.
     */
    abstract protected String getConfigKey();

    /**
     * The name dialog prompt uses false; the show-IDs action label uses true.
     */
    abstract protected String getItemTypeName(boolean userVisible);

    abstract protected String getStorageKey();

    /**
     * Stores the new flag under this panel's key, then refreshes every node so the renderers
     * redraw with or without IDs.
     */
    public void onToggle() {
        compact = !compact;
        UserSettings.getInstance().setShowId(compact, getConfigKey());
        refreshAll();
    }

    public boolean getFlag() {
        return compact;
    }

    public MainFrame getOwner() {
        return owner;
    }

    public AbstractNodeTreeModel getTreeModel() {
        return treeModel;
    }

    public void executeTreeCommand() {
        tree.executeTreeCommand();
    }

    /**
     * Scans every node depth-first, root included. The config passed as object is skipped by
     * identity, so a config never clashes with its own ID. Example: if two configs both use ID
     * "a", checking "a" for the first one finds the second and returns false.
     */
    public boolean isCustomIdAvailable(String customId, Object object) {
        Enumeration e = treeModel.getRootNode().depthFirstEnumeration();
        while (e.hasMoreElements()) {
            Object node = e.nextElement();
            if (node instanceof ConfigProvider) {
                ConfigProvider childConfig = (ConfigProvider) node;
                CustomIdConfig config = childConfig.getConfig();
                if (config != object && config.getCustomId().equals(customId)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only the name is compared. The siblings come from editingParent, which is set only while
     * renameSelected or insertItem shows the name dialog.
     */
    public boolean isNameAvailable(String name, Object object) {
        return hasSiblingNamed(name, editingParent, editingNode);
    }

    /**
     * Stops any inline edit before reloading, so no cell editor stays open on nodes the load
     * replaces. It then recomputes the action states for the current selection.
     */
    public void reloadModel() {
        tree.stopEditing();
        treeModel.load();
        updateActionStates(tree.getSelectionPaths());
    }

    /**
     * Fires nodeChanged for every node, root included, in depth-first order, so each row is
     * repainted and re-measured.
     */
    public void refreshNodes() {
        Enumeration e = ((DefaultMutableTreeNode) treeModel.getRoot()).depthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            treeModel.nodeChanged(node);
        }
    }

    /**
     * oldValue carries the text typed into the editor and editingValue the value being edited.
     * Example: "  Setup " is trimmed to "Setup" and written back into the editor. A blank text is
     * rejected and the editor is restored to editingValue. "Setup" next to a sibling folder named
     * "Setup" is rejected the same way. Only an accepted text that differs from editingValue marks
     * the frame modified.
     */
    public boolean validateEdit(CellValueEditor cellEditor, String oldValue, Object editingValue) {
        if (!oldValue.equals(oldValue.trim())) {
            oldValue = oldValue.trim();
            cellEditor.setValue(oldValue);
        }
        if (oldValue.trim().length() == 0) {
            LookAndFeelSetup.showMessage(getOwner(), "The name cannot be empty.", JOptionPane.WARNING_MESSAGE);
            cellEditor.setValue(editingValue);
            return false;
        }
        // The node comes from the tree's current editing path, so this must run while an inline
        // edit is active. The edited node itself is left out of the duplicate check.
        DefaultMutableTreeNode editingNode = (DefaultMutableTreeNode) tree.getEditingPath().getLastPathComponent();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) editingNode.getParent();
        if (!hasSiblingNamed(oldValue, parent, editingNode)) {
            LookAndFeelSetup.showMessage(getOwner(), "An entry with that name already exists on that level.", JOptionPane.WARNING_MESSAGE);
            cellEditor.setValue(editingValue);
            return false;
        }
        if (!oldValue.equals(editingValue)) {
            markModified();
        }
        return true;
    }

    /**
     * Returns true when no child of parent other than exclude carries name, and false on the first
     * case-sensitive match. Folders compare getName and config nodes getName(false). Other node
     * types never conflict.
     */
    private boolean hasSiblingNamed(String name, DefaultMutableTreeNode parent, DefaultMutableTreeNode exclude) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            DefaultMutableTreeNode sibling = (DefaultMutableTreeNode) parent.getChildAt(i);
            if (sibling == exclude) {
                continue;
            }
            if (sibling instanceof FolderNode) {
                if (((FolderNode) sibling).getName().equals(name))
                    return false;
            } else if (sibling instanceof ConfigProvider) {
                if (((ConfigProvider) sibling).getConfig().getName(false).equals(name))
                    return false;
            }
        }
        return true;
    }

    /**
     * Cleared while a cell editor is active and set again when editing ends. showIdsAction is not
     * affected.
     */
    public void setActionsEnabled(boolean enabled) {
        transferHandler.setTransferEnabled(enabled);
        editEntryAction.setEnabled(enabled);
        deleteAction.setEnabled(enabled);
        insertAction.setEnabled(enabled);
        newFolderAction.setEnabled(enabled);
        renameAction.setEnabled(enabled);
        treeCommandAction.setEnabled(enabled);
    }

    public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
        updateActionStates(tree.getSelectionPaths());
    }

    /**
     * Rename and edit need exactly one selected path. Delete needs every path deletable. The transfer
     * handler's cut and copy actions returned by getCutAction and getCopyAction also need every
     * node accepted by isNodeCopyable. A null selection disables all of them.
     */
    public void updateActionStates(TreePath[] paths) {
        // A null or empty selection makes hasSelection false, and the short-circuit then keeps
        // paths[0] from being read. Example: two deletable paths enable delete, and also cut and
        // copy if both are copyable, but disable rename, edit and both moves.
        boolean hasSelection = paths != null && paths.length > 0;
        boolean hasSingleSelection = paths != null && paths.length == 1;
        renameAction.setEnabled(hasSelection && hasSingleSelection && canRenamePath(paths[0]));
        editEntryAction.setEnabled(hasSelection && hasSingleSelection && canEditEntryPath(paths[0]));
        boolean canDelete = hasSelection && allDeletable(paths);
        deleteAction.setEnabled(canDelete);
        boolean canCopy = canDelete && allCopyable(paths);
        getCutAction().setEnabled(canCopy);
        getCopyAction().setEnabled(canCopy);
        boolean canMove = hasSingleSelection && canMovePath(paths[0]);
        moveUpAction.setEnabled(canMove);
        moveDownAction.setEnabled(canMove);
        transferHandler.updateState();
    }

    /**
     * Stops at the first rejected path. An empty array yields true, so callers check for a
     * selection first.
     */
    protected boolean allMatch(TreePath[] paths, TreePathPredicate predicate) {
        for (TreePath p : paths) {
            if (!predicate.accepts(p))
                return false;
        }
        return true;
    }

    /**
     * The panel must sit inside a window, otherwise getParentWindow returns null and this throws.
     * Non-config folders stay renamable even when canRename is false.
     */
    protected boolean canRenamePath(TreePath treePath) {
        return getParentWindow().isActive() && (canRename() || treePath.getLastPathComponent() instanceof FolderNode);
    }

    protected boolean canDeletePath(TreePath treePath) {
        return true;
    }

    /**
     * By default edit is offered for any path whenever the panel can add entries.
     */
    protected boolean canEditEntryPath(TreePath treePath) {
        return canAdd();
    }

    protected boolean canMovePath(TreePath treePath) {
        return true;
    }

    protected boolean canDrop(ConfigTreeNode node, ConfigTreeNode targetParent, int targetIndex) {
        return true;
    }

    /**
     * Returns the transfer handler's dragging state. TreeNodeCellEditor ignores editor action
     * events while this is true.
     */
    public boolean canPaste() {
        return transferHandler.isDragging();
    }

    public CopyAction getCopyAction() {
        return transferHandler.getCopyTransferAction();
    }

    public CutAction getCutAction() {
        return transferHandler.getCutTransferAction();
    }

    public PasteAction getPasteAction() {
        return transferHandler.getPasteTransferAction();
    }

    public EditAction getEditEntryAction() {
        return editEntryAction;
    }

    public RenameAction getRenameAction() {
        return renameAction;
    }

    public DeleteAction getDeleteAction() {
        return deleteAction;
    }

    public DelegatingAction getInsertAction() {
        return insertAction;
    }

    public NewFolderAction getNewFolderAction() {
        return newFolderAction;
    }

    public ShowIdsAction getShowIdsAction() {
        return showIdsAction;
    }

    public Action getMoveUpAction() {
        return moveUpAction;
    }

    public Action getMoveDownAction() {
        return moveDownAction;
    }

    /**
     * Moves the selected node among its siblings, up for -1 and down for 1. At either end nothing
     * moves.
     */
    public void moveSelected(int delta) {
        // Example: a node at index 2 of 4 siblings with delta 1 gets index 3. After removal three
        // siblings remain, and inserting at 3 puts it last. An index of -1 or 4 is out of range,
        // so nothing moves at the first or last position.
        TreePath path = tree.getSelectionPath();
        if (path == null || !canMovePath(path)) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.getIndex(node) + delta;
        if (index < 0 || index >= parent.getChildCount()) {
            return;
        }
        // Removing the node drops it from the tree selection, so its new path is selected again
        // afterwards.
        treeModel.removeNodeFromParent(node);
        treeModel.insertNodeInto(node, parent, index);
        tree.setSelectionPath(new TreePath(node.getPath()));
        markModified();
    }

    public TreeCommandAction getTreeCommandAction() {
        return treeCommandAction;
    }

    public void stateChanged(MoveEvent event) {
        // Only events that report a move reload the model; all other events are ignored.
        if (!event.isMove())
            return;
        reloadModel();
    }

    public void refreshModel() {
        // Commits any pending inline edit before saving, so the typed name is included in what is
        // saved.
        tree.stopEditing();
        treeModel.save();
    }

    public void markModified() {
        owner.setModified(true);
    }

    /**
     * Called when the page that shows the tree is left: an edit still running in the tree is
     * committed.
     */
    public void onActivated() {
        tree.stopEditing();
    }

    public BaseTree getTree() {
        return tree;
    }

    /**
     * Needs a non-empty selection of deletable paths and a Yes answer. The next selection is
     * chosen before removal: the next sibling of the last selected node, else the previous sibling
     * of the first, else the first node's parent. Example: deleting the only child of a folder
     * selects that folder.
     */
    public void deleteSelected() {
        TreePath[] paths = tree.getSelectionPaths();
        if (paths == null || paths.length == 0 || !allDeletable(paths))
            return;
        DialogOption choice = LookAndFeelSetup.showConfirmDialog(this, "Really delete the selected " + (paths.length == 1 ? "entry" : "entries") + "?", DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE);
        if (choice.isYes()) {
            List<ConfigTreeNode> selectedNodes = new ArrayList<ConfigTreeNode>();
            for (TreePath p : paths) {
                selectedNodes.add((ConfigTreeNode) p.getLastPathComponent());
            }
            TreeNode obj = selectedNodes.get(selectedNodes.size() - 1).getNextSibling();
            if (obj == null) {
                obj = selectedNodes.get(0).getPreviousSibling();
            }
            if (obj == null) {
                obj = selectedNodes.get(0).getParent();
            }
            for (ConfigTreeNode confignode : selectedNodes) {
                treeModel.removeNode(confignode);
            }
            // This subclass hook runs after the nodes are gone from the model and before the
            // selection moves.
            onItemsRemoved(selectedNodes);
            tree.setSelectionPath(new TreePath(((ConfigTreeNode) obj).getPath()));
            markModified();
        }
    }

    private boolean allDeletable(TreePath[] selectedPaths) {
        return allMatch(selectedPaths, new DeletePathPredicate(this));
    }

    private boolean allCopyable(TreePath[] selectedPaths) {
        return allMatch(selectedPaths, new FormatPathPredicate(this));
    }

    protected void onItemsRemoved(List<ConfigTreeNode> selectedNodes) {
    }

    /**
     * Config-backed nodes are renamed through the name dialog, with editingNode and editingParent
     * set so isNameAvailable can leave out the node itself. Other nodes get the inline editor with
     * their text preselected.
     */
    public void renameSelected() {
        TreePath selected = tree.getSelectionPath();
        if (canRenamePath(selected)) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) selected.getLastPathComponent();
            if (node instanceof ConfigProvider) {
                CustomIdConfig config = ((ConfigProvider) node).getConfig();
                editingNode = node;
                editingParent = (DefaultMutableTreeNode) node.getParent();
                try {
                    if (promptName(config, false)) {
                        // The accepted name becomes the node's user object, and nodeChanged
                        // repaints and re-measures the row.
                        node.setUserObject(config.getName(false));
                        treeModel.nodeChanged(node);
                        markModified();
                    }
                } finally {
                    // Cleared in finally so that later checks never see a stale node, even if the
                    // dialog throws.
                    editingNode = null;
                    editingParent = null;
                }
            } else {
                startEditing(selected);
            }
        }
    }

    /**
     * Does nothing unless the panel can add entries and the selected path passes canEditEntryPath.
     * Folders go to editFolder when canEdit is true; otherwise only a BUTTON trigger renames them,
     * so a MOUSE double-click on a folder then does nothing. Other AbstractFolderNode entries go
     * to editEntry.
     */
    public void onActivate(TriggerType triggerType) {
        if (!canAdd())
            return;
        TreePath selected = tree.getSelectionPath();
        if (selected != null && canEditEntryPath(selected)) {
            if (selected.getLastPathComponent() instanceof FolderNode) {
                FolderNode folder = (FolderNode) selected.getLastPathComponent();
                if (canEdit()) {
                    editFolder(folder);
                    // Redraws the row with whatever editFolder changed.
                    treeModel.nodeChanged(folder);
                } else {
                    if (triggerType == TriggerType.BUTTON) {
                        renameSelected();
                    }
                }
            } else if (selected.getLastPathComponent() instanceof AbstractFolderNode) {
                editEntry((AbstractFolderNode) selected.getLastPathComponent());
            }
        }
    }

    public void addNewItem() {
        // Inserts a null user object under the parent that findInsertParent picks, then starts
        // inline editing on it.
        insertNode(null, null);
    }

    /**
     * A null parent means the target comes from the selection. It is computed here so the name
     * dialog checks for duplicates among the right siblings, and insertNodeAt repeats that lookup.
     * The node is inserted without inline editing because the name has already been entered.
     */
    protected void insertItem(CustomIdConfig config, FolderNode parent) {
        if (parent == null) {
            editingParent = findInsertParent(config, parent);
        } else {
            editingParent = parent;
        }
        try {
            if (promptName(config, true)) {
                insertNodeAt(config, parent, false);
            }
        } finally {
            editingParent = null;
        }
    }

    private boolean promptName(CustomIdConfig config, boolean newEntry) {
        // insertItem and renameSelected treat true as an accepted name and then read that name
        // from config.
        return InputNameDialog.showDialog(getParentWindow(), "Please enter a name for the " + (newEntry ? "new " : "") + getItemTypeName(false) + ":", config, this, false, getOwner(), isFolderAllowed());
    }

    protected boolean isFolderAllowed() {
        return false;
    }

    /**
     * Returns null when the panel is not inside a window.
     */
    protected Window getParentWindow() {
        return (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
    }

    protected void insertNode(Object userObject, FolderNode parent) {
        insertNodeAt(userObject, parent, true);
    }

    /**
     * A null parent is replaced by findInsertParent's choice, and if that is also null nothing is
     * inserted. The new path is made visible and selected, and non-leaf nodes are expanded. Inline
     * editing is posted with invokeLater so it starts after the current event has finished.
     */
    protected void insertNodeAt(Object userObject, FolderNode parent, boolean startEditing) {
        parent = findInsertParent(userObject, parent);
        if (parent == null)
            return;

        TreePath childPath = treeModel.insertNode(parent, userObject);
        tree.makeVisible(childPath);
        tree.setSelectionPath(childPath);
        ConfigTreeNode node = (ConfigTreeNode) childPath.getLastPathComponent();
        if (!node.isLeaf()) {
            tree.expandPath(childPath);
        }
        if (startEditing) {
            SwingUtilities.invokeLater(new EditPathRunnable(this, childPath));
        }
        markModified();
    }

    /**
     * With no preferred parent and a selection, the path is scanned from the selected node toward
     * the root and the first FolderNode wins. A selected folder therefore receives the new item,
     * and a selected entry's enclosing folder does. A selection with no folder on its path passes
     * null to resolveParent, and no selection falls back to the root folder. Example: selecting
     * entry E inside folder F yields F.
     */
    protected FolderNode findInsertParent(Object userObject, FolderNode preferredParent) {
        TreePath treePath = tree.getSelectionPath();
        if (preferredParent == null) {
            if (treePath != null) {
                Object[] path = treePath.getPath();
                for (int i = path.length - 1; i >= 0; i--) {
                    if (path[i] instanceof FolderNode) {
                        preferredParent = (FolderNode) path[i];
                        return resolveParent(preferredParent, userObject);
                    }
                }
                return resolveParent(preferredParent, userObject);
            } else {
                preferredParent = getRootFolder();
            }
        }
        return resolveParent(preferredParent, userObject);
    }

    /**
     * Subclass hook that can redirect the chosen parent, or cancel the insert by returning null.
     * The default keeps the parent unchanged.
     */
    protected FolderNode resolveParent(FolderNode parent, Object userObject) {
        return parent;
    }

    protected void configureEditor(JTextField textField, Object userObject) {
    }

    /**
     * Assumes that the model's root is a FolderNode.
     */
    protected FolderNode getRootFolder() {
        return (FolderNode) treeModel.getRoot();
    }

    /**
     * Package-private for EditPathRunnable. The whole text is selected so typing replaces the
     * current name. Assumes the tree's editor is the TreeNodeCellEditor set in initTree.
     */
    final void startEditing(TreePath treePath) {
        tree.startEditingAtPath(treePath);
        final JTextField textField = ((TreeNodeCellEditor) tree.getCellEditor()).getTextField();
        textField.setSelectionStart(0);
        textField.setSelectionEnd(textField.getText().length());
    }

    /**
     * Runs from the constructor before initTree, so tree is still null here. showIdsAction and the
     * stored compact flag exist only when getConfigKey is non-null, which registerShortcuts
     * checks.
     */
    protected void initComponents() {
        transferHandler = new TreeTransferHandler(this);
        editEntryAction = new EditAction(this);
        deleteAction = new DeleteAction(this);
        insertAction = createInsertAction();
        newFolderAction = new NewFolderAction(this);
        renameAction = new RenameAction(this);
        treeCommandAction = new TreeCommandAction(this);
        moveUpAction = new AbstractAction("Move up") {
            public void actionPerformed(ActionEvent e) {
                moveSelected(-1);
            }
        };
        moveDownAction = new AbstractAction("Move down") {
            public void actionPerformed(ActionEvent e) {
                moveSelected(1);
            }
        };
        if (getConfigKey() != null) {
            compact = UserSettings.getInstance().isShowId(getConfigKey());
            showIdsAction = new ShowIdsAction(getItemTypeName(true), this);
        }
    }

    /**
     * The tree needs the model, and the TreeNodeCellEditor and TreeTextCellEditor constructors
     * read getTree, so the tree is assigned before the editors are built. The editor gets its own
     * renderer instance, separate from the display renderer.
     */
    protected void initTree() {
        treeModel = createModel();
        tree = new LabelTextTree(this, treeModel);
        tree.setTransferHandler(transferHandler);
        tree.setDragEnabled(true);
        tree.setDropMode(DropMode.INSERT);
        tree.setSelectionModel(new AnchorSelectionModel(tree));
        // Makes interruptions such as a selection change commit the edit rather than discard it.
        tree.setInvokesStopCellEditing(true);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        cellRenderer = createRenderer();
        cellEditor = new TreeNodeCellEditor(this, createRenderer(), createCellEditor());
        tree.setCellRenderer(cellRenderer);
        tree.setCellEditor(cellEditor);
        tree.setEditable(true);
        scrollPane = new JScrollPane(tree);

        // contextMenu is shown for FolderNode rows and rootMenu for all other rows, as chosen in
        // showPopup.
        contextMenu = new StyledPopupMenu();
        populateMenu(contextMenu);
        contextMenu.add(newFolderAction);
        contextMenu.addSeparator();
        // The edit item appears only when entries can be added, which matches the default of
        // canEditEntryPath.
        if (canAdd()) {
            contextMenu.add(editEntryAction);
        }
        contextMenu.add(renameAction);
        contextMenu.add(deleteAction);
        transferHandler.attachTo(contextMenu);

        rootMenu = new StyledPopupMenu();
        if (canAdd()) {
            rootMenu.add(editEntryAction);
        }
        if (canRename()) {
            rootMenu.add(renameAction);
        }
        rootMenu.add(deleteAction);
        transferHandler.attachTo(rootMenu);
    }


    protected void populateMenu(JPopupMenu menu) {
        menu.add(insertAction);
    }

    protected TreeTextCellEditor createCellEditor() {
        return new TreeTextCellEditor(this, true, isFolderAllowed());
    }

    protected void layoutComponents() {
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }

    protected void attachListeners() {
        // The panel registers with the frame only if a subclass overrides isRegistered to return
        // true.
        if (isRegistered()) {
            getOwner().addListener(this);
        }
        tree.addMouseListener(new PopupMouseListener(this));
        tree.addTreeSelectionListener(this);
        transferHandler.updateState();
    }

    protected boolean isRegistered() {
        return false;
    }

    protected void registerShortcuts() {
        transferHandler.attachTo(tree);
        KeyBindings.register(JComponent.WHEN_FOCUSED, tree, editEntryAction);
        KeyBindings.register(JComponent.WHEN_FOCUSED, tree, renameAction);
        KeyBindings.register(JComponent.WHEN_FOCUSED, tree, deleteAction);
        KeyBindings.register(JComponent.WHEN_FOCUSED, tree, insertAction);
        KeyBindings.register(JComponent.WHEN_FOCUSED, tree, newFolderAction);
        KeyBindings.register(JComponent.WHEN_FOCUSED, tree, treeCommandAction);
        if (showIdsAction != null) {
            KeyBindings.register(JComponent.WHEN_FOCUSED, tree, showIdsAction);
        }
    }

    void showPopupAt(MouseEvent event) {
        // Only clicks inside a row's bounds open a menu. Clicking an unselected row replaces the
        // selection with that row; clicking inside an existing multi-selection keeps it, so the
        // menu acts on all selected rows.
        Point point = event.getPoint();
        TreePath treePath = tree.getPathForLocation(point.x, point.y);
        if (treePath != null && tree.getPathBounds(treePath).contains(point)) {
            if (!tree.isPathSelected(treePath)) {
                tree.setSelectionPath(treePath);
            }
            showPopup(point, treePath);
        }
    }

    protected void showPopup(Point point, TreePath treePath) {
        if (treePath.getLastPathComponent() instanceof FolderNode) {
            contextMenu.show(tree, point.x, point.y);
        } else {
            rootMenu.show(tree, point.x, point.y);
        }
    }

    public void refreshAll() {
        // Unlike refreshNodes, this walks downward from the root's children, so the root itself is
        // not notified.
        refreshChildren((DefaultMutableTreeNode) getTreeModel().getRoot());
    }

    private void refreshChildren(DefaultMutableTreeNode n) {
        if (n.isLeaf())
            return;
        Enumeration e = n.children();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            getTreeModel().nodeChanged(child);
            refreshChildren(child);
        }
    }

    public void updateLookAndFeel() {
        // Reloads the model and then updates the tree's UI. Any Throwable from updateUI is
        // swallowed, so the reload still stands.
        treeModel.reload();
        try {
            tree.updateUI();
        } catch (Throwable ignored) {
        }
    }

    /**
     * The default accepts every node; subclasses can exclude nodes from cut and copy.
     */
    public boolean isNodeCopyable(ConfigTreeNode node) {
        return true;
    }
}
