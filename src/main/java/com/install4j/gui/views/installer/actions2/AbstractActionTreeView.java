/*
 * Shows configured installer beans (actions, groups and merged project links) as ActionRow rows in
 * a tree table, and lets the user add, delete, move, group, rename, enable, disable, comment and
 * cut, copy or paste them. initActions creates the action objects, which createComponents,
 * registerActions, buildToolBar and buildMenu all read, so it must run before them;
 * updateActionStates recomputes every enabled flag from the current selection. New elements go
 * from addElement or addCustomElement into insertElement, which checks canAddTo and then takes the
 * index from the caller, then a sortKey attribute, then a SequenceValidator. Moves and ordered
 * inserts are refused or shifted when installed-file requirements or validator barriers conflict,
 * with a warning dialog. Selection changes go to the shared ElementConfigPanel, and registry and
 * class-selector dialogs are cached per application type and bean type.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.classpath.ClassEntry;
import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.DropDownButton;
import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.ProgressRunner;
import com.welneria.framework.gui.search.SearchAction;
import com.welneria.framework.gui.search.SearchColumn;
import com.welneria.framework.gui.navigation.NavigationDirection;
import com.welneria.framework.gui.render.AbstractStyledRenderer;
import com.welneria.framework.gui.search.Searchable;
import com.welneria.framework.gui.table.tree.AbstractTreeTablePanel;
import com.welneria.framework.gui.table.tree.TreeTable;
import com.welneria.framework.gui.table.editable.ColumnType;
import com.welneria.framework.gui.grid.rows.TransferableRow;
import com.welneria.framework.util.BeanAttributes;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.SequenceValidator;
import com.install4j.api.beans.Bean;
import com.install4j.config.InstallerConfig;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.UserSettings;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.ElevatedActionItem;
import com.install4j.config.beans.ElevationType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.MergedProjectLink;
import com.install4j.config.settings.LargeIconsSettings;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.InstallerStepView;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.gui.views.editors.InputNameDialog;
import com.install4j.gui.views.editors.NameValidator;
import com.install4j.gui.views.bindings.BindingSelectionHandler;
import com.install4j.gui.views.installer.actions3.AddCommentsAction;
import com.install4j.gui.views.installer.actions3.CopyBeanNameAction;
import com.install4j.gui.views.installer.actions3.CreateGroupAction;
import com.install4j.gui.views.installer.actions3.DisableSelectedAction;
import com.install4j.gui.views.installer.actions3.DissolveGroupAction;
import com.install4j.gui.views.installer.actions3.EnableSelectedAction;
import com.install4j.gui.views.installer.actions3.RemoveCommentsAction;
import com.install4j.gui.views.installer.actions3.RenameAction;
import com.install4j.gui.views.installer.actions3.ShowIdsAction;
import com.install4j.gui.views.installer.actions3.ShowNextCommentAction;
import com.install4j.gui.views.installer.actions3.ShowPreviousCommentAction;
import com.install4j.gui.views.installer.registry.RegistryDialogBase;
import com.install4j.gui.views.installer.application.ScreenTreeUtil;
import com.install4j.gui.views.installer.customcode.ClassSelectorDialog;
import com.install4j.runtime.beans.groups.Group;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.beans.FeatureDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;

/**
 * Subclasses supply renderers, bean configs, dialogs, groups, the settings key, icon settings and
 * the transfer handler. The interfaces are met by getSearchColumns (search), isCustomIdAvailable
 * and isNameAvailable (name checks), getFlag, which returns the show-IDs toggle, and apply
 * (binding selection).
 */
public abstract class AbstractActionTreeView extends AbstractTreeTablePanel implements Searchable, NameValidator, FlagSource, BindingSelectionHandler {
    /**
     * Used by initLayout as both preferred and minimum size, so layouts that honour minimum sizes
     * keep the panel at 200 by 300 or larger.
     */
    private static final Dimension preferredSize = new Dimension(200, 300);

    private static final Icon checkboxIcon = LookAndFeelSetup.loadIcon("checkbox_16.png");
    private static final Icon groupActionsIcon = LookAndFeelSetup.loadIcon("group_actions_16.png");
    private static final Icon commentIcon = LookAndFeelSetup.loadIcon("comment_16.png");
    
    /**
     * Row filter that navigateComment passes to RowNavigator when stepping to the next or previous
     * comment; it is static, so every view shares the same instance.
     */
    private static final ActionRowFilter commentFinder = new EnabledActionFilter();

    /**
     * Group keys for buildToolBar: items with the same key form one toolbar group, and each group
     * from the second on starts with a separator, or with glue for the fourth.
     */
    protected static final Integer orderFirst = 100;
    protected static final Integer orderSecond = 200;
    protected static final Integer orderThird = 300;
    protected static final Integer orderFourth = 400;
    protected static final Integer orderFifth = 500;

    /**
     * Panel that owns this tree. It receives selection changes, supplies the owner frame and
     * project config, and is refreshed after each edit.
     */
    private ElementConfigPanel editor;
    /**
     * Registry dialogs keyed by TypeKey(application type, bean type). getOrCreateDialog fills it
     * lazily, so the slow, progress-backed dialog build happens at most once per key for this
     * view.
     */
    private Map dialogCache = new HashMap();
    /**
     * Class selector dialogs keyed like dialogCache and filled lazily by getOrCreateEditor.
     */
    private Map editorCache = new HashMap();
    private RenameAction renameAction;
    private SearchAction searchAction;
    /**
     * CreateGroupAction instances. The list is created only when supportsGroups() is true and
     * stays null otherwise, so each use sits behind the same check.
     */
    private List groupActions;
    private DissolveGroupAction dissolveGroupAction;
    private EnableSelectedAction enableAction;
    private DisableSelectedAction disableAction;
    private AddCommentsAction addCommentAction;
    private RemoveCommentsAction removeCommentAction;
    private ShowNextCommentAction nextCommentAction;
    private ShowPreviousCommentAction previousCommentAction;
    private CopyBeanNameAction copyBeanNameAction;
    private ShowIdsAction showIdsAction;
    private DropDownButton enableMenuButton;
    private DropDownButton groupMenuButton;
    private DropDownButton commentMenuButton;
    /**
     * Classes currently being processed by runWithClass or callWithClass; isInProgress tests
     * membership. Every push is paired with a pop in a finally block, so an exception leaves no
     * stale entry.
     */
    private Stack classStack = new Stack();
    /**
     * Holds one search column for the first table column; it stays null until createComponents
     * runs.
     */
    private SearchColumn[] columnRenderers;
    /**
     * Supplies the cut, copy and paste actions, the transfer-in-progress flag and clipboard
     * export. Created in initActions, before anything reads it.
     */
    private ElementTransferHandler toolbarBuilder;

    /**
     * The editor is kept as its own field so this class can use its ElementConfigPanel methods.
     */
    protected AbstractActionTreeView(ElementConfigPanel editor) {
        super(editor);
        this.editor = editor;
    }

    public abstract AbstractStyledRenderer createRenderer(Object value);

    /**
     * The column set is fixed to the TabColumn constants for every subclass.
     */
    @Override
    public ColumnType[] getColumns() {
        return TabColumn.values();
    }

    @Override
    public void cancelEditing() {
        getTreeTable().cancelEditing();
    }

    /**
     * Each element must be an AbstractStyledRenderer, because updateRenderers casts every entry to
     * that type.
     */
    public abstract List getRenderers();

    /**
     * Fields set here are dereferenced by createComponents, registerActions, buildToolBar,
     * buildMenu and updateActionStates, so this hook must have run before any of them.
     */
    @Override
    protected void initActions() {
        super.initActions();
        // The transfer handler comes first because registerActions, buildToolBar and buildMenu
        // fetch its clipboard actions.
        toolbarBuilder = createTransferHandler();
        renameAction = new RenameAction(this);
        searchAction = new SearchAction(this);
        enableAction = new EnableSelectedAction(this);
        disableAction = new DisableSelectedAction(this);
        // Group actions exist only when the view supports groups; the fields stay null otherwise.
        if (supportsGroups()) {
            groupActions = new ArrayList();
            addGroupActions(groupActions);
            dissolveGroupAction = new DissolveGroupAction(this);
        }
        addCommentAction = new AddCommentsAction(this);
        removeCommentAction = new RemoveCommentsAction(this);
        nextCommentAction = new ShowNextCommentAction(this);
        previousCommentAction = new ShowPreviousCommentAction(this);
        copyBeanNameAction = new CopyBeanNameAction(this);
        showIdsAction = new ShowIdsAction(this);
    }

    /**
     * Override to offer more grouping variants. Callers cast every element to CreateGroupAction,
     * so only that type may be added.
     */
    protected void addGroupActions(List groupActions) {
        groupActions.add(new CreateGroupAction(this));
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // Restores the stored show-IDs toggle for this view's settings key; saveAndRefresh writes
        // it back under the same key.
        showIdsAction.setSelected(UserSettings.getInstance().isShowId(getSettingsKey()));

        // Drop-down holding enable and disable. Its own enabled state is set in updateActionStates
        // from the two actions.
        JPopupMenu enableMenu = new JPopupMenu();
        enableMenu.add(createMenuItem(enableAction));
        enableMenu.add(createMenuItem(disableAction));
        enableMenuButton = new DropDownButton(null, checkboxIcon, enableMenu);
        enableMenuButton.setToolTipText("Enable and disable");
        com.welneria.framework.gui.ToolBarButtons.configure(enableMenuButton);

        // The group drop-down lists every CreateGroupAction, then dissolve. It is built only when
        // groups are supported, so groupMenuButton is null otherwise.
        if (supportsGroups()) {
            JPopupMenu groupMenu = new JPopupMenu();
            for (Iterator iterator = groupActions.iterator(); iterator.hasNext();) {
                CreateGroupAction createGroupAction = (CreateGroupAction) iterator.next();
                groupMenu.add(createMenuItem(createGroupAction));
            }
            groupMenu.add(createMenuItem(dissolveGroupAction));

            groupMenuButton = new DropDownButton(null, groupActionsIcon, groupMenu);
            groupMenuButton.setToolTipText("Group and ungroup");
            com.welneria.framework.gui.ToolBarButtons.configure(groupMenuButton);
        }

        JPopupMenu commentMenu = new JPopupMenu();
        commentMenu.add(createMenuItem(addCommentAction));
        commentMenu.add(createMenuItem(removeCommentAction));
        commentMenu.addSeparator();
        commentMenu.add(createMenuItem(nextCommentAction));
        commentMenu.add(createMenuItem(previousCommentAction));

        commentMenuButton = new DropDownButton(null, commentIcon, commentMenu);
        commentMenuButton.setToolTipText("Add, remove and navigate comments");
        com.welneria.framework.gui.ToolBarButtons.configure(commentMenuButton);

        // Search covers only the first column. Its renderer must be an AbstractStyledRenderer, or
        // this cast fails.
        TableColumn tableColumn = getTreeTable().getColumnModel().getColumn(0);
        columnRenderers = new SearchColumn[]{
                new SearchColumn((AbstractStyledRenderer) tableColumn.getCellRenderer(), 0)
        };
    }

    /**
     * Menu item bound to the action but with its icon cleared, so entries in the drop-down menus
     * show text only.
     */
    protected JMenuItem createMenuItem(Action action) {
        JMenuItem menuItem = new JMenuItem(action);
        menuItem.setIcon(null);
        return menuItem;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setPreferredSize(preferredSize);
        setMinimumSize(preferredSize);
    }

    /**
     * Attaches the transfer handler to the table and registers each action's key binding on it.
     */
    @Override
    protected void registerActions() {
        super.registerActions();
        toolbarBuilder.attachTo(getTableComponent());
        addToolBarAction(showIdsAction);
        addToolBarAction(renameAction);
        addToolBarAction(searchAction);
        addToolBarAction(enableAction);
        addToolBarAction(disableAction);
        if (supportsGroups()) {
            for (Iterator iterator = groupActions.iterator(); iterator.hasNext();) {
                CreateGroupAction action = (CreateGroupAction) iterator.next();
                addToolBarAction(action);
            }
            addToolBarAction(dissolveGroupAction);
        }
        addToolBarAction(addCommentAction);
        addToolBarAction(removeCommentAction);
        addToolBarAction(nextCommentAction);
        addToolBarAction(previousCommentAction);
        addToolBarAction(copyBeanNameAction);
    }

    /**
     * Bindings use WHEN_FOCUSED on the table component, so the shortcuts fire only while the table
     * itself has focus.
     */
    protected void addToolBarAction(Action action) {
        KeyBindings.register(JComponent.WHEN_FOCUSED, getTableComponent(), action);
    }

    @Override
    public boolean supportsSearch() {
        return true;
    }

    @Override
    public SearchColumn[] getSearchColumns() {
        return columnRenderers;
    }

    /**
     * Groups, in order: standard and add actions with search; rename with the comment, enable and
     * optional group drop-downs; cut, copy and paste; glue with the show-IDs toggle; expand and
     * collapse all.
     */
    @Override
    protected void buildToolBar(com.welneria.framework.gui.toolbar.ToolBarBuilder layoutBuilder) {
        addStandardActions(layoutBuilder, orderFirst);
        layoutBuilder.addAction(getAddAction(), orderFirst);
        layoutBuilder.addAction(searchAction, orderFirst);
        layoutBuilder.addSeparator(orderSecond);
        layoutBuilder.addAction(renameAction, orderSecond);
        layoutBuilder.addComponent(commentMenuButton, orderSecond);
        layoutBuilder.addComponent(enableMenuButton, orderSecond);
        if (supportsGroups()) {
            layoutBuilder.addComponent(groupMenuButton, orderSecond);
        }
        layoutBuilder.addSeparator(orderThird);
        layoutBuilder.addAction(toolbarBuilder.getCutTransferAction(), orderThird);
        layoutBuilder.addAction(toolbarBuilder.getCopyTransferAction(), orderThird);
        layoutBuilder.addAction(toolbarBuilder.getPasteTransferAction(), orderThird);
        layoutBuilder.addGlue(orderFourth);
        layoutBuilder.addToggleAction(showIdsAction, orderFourth);
        layoutBuilder.addSeparator(orderFifth);
        layoutBuilder.addAction(getExpandAllAction(), orderFifth);
        layoutBuilder.addAction(getCollapseAllAction(), orderFifth);
    }

    /**
     * Enable and disable, group actions, comment actions and clipboard actions go into the edit
     * and element sections; the view section gets an icon-size submenu.
     */
    @Override
    protected void buildMenu(com.welneria.framework.gui.commands.MenuBuilder menuBuilder) {
        super.buildMenu(menuBuilder);
        menuBuilder.addAction(enableAction, com.welneria.framework.gui.commands.MenuBuilder.EDIT_SECTION);
        menuBuilder.addAction(disableAction, com.welneria.framework.gui.commands.MenuBuilder.EDIT_SECTION);
        menuBuilder.addSeparator(com.welneria.framework.gui.commands.MenuBuilder.EDIT_SECTION);
        if (supportsGroups()) {
            for (Iterator iterator = groupActions.iterator(); iterator.hasNext();) {
                CreateGroupAction action = (CreateGroupAction) iterator.next();
                menuBuilder.addAction(action, com.welneria.framework.gui.commands.MenuBuilder.EDIT_SECTION);
            }
            menuBuilder.addAction(dissolveGroupAction, com.welneria.framework.gui.commands.MenuBuilder.EDIT_SECTION);
            menuBuilder.addSeparator(com.welneria.framework.gui.commands.MenuBuilder.EDIT_SECTION);
        }
        menuBuilder.addAction(addCommentAction, com.welneria.framework.gui.commands.MenuBuilder.EDIT_SECTION);
        menuBuilder.addAction(removeCommentAction, com.welneria.framework.gui.commands.MenuBuilder.EDIT_SECTION);
        menuBuilder.addAction(nextCommentAction, com.welneria.framework.gui.commands.MenuBuilder.EDIT_SECTION);
        menuBuilder.addAction(previousCommentAction, com.welneria.framework.gui.commands.MenuBuilder.EDIT_SECTION);
        menuBuilder.addSeparator(com.welneria.framework.gui.commands.MenuBuilder.EDIT_SECTION);
        menuBuilder.addAction(renameAction, com.welneria.framework.gui.commands.MenuBuilder.ELEMENT_SECTION);
        menuBuilder.addSeparator(com.welneria.framework.gui.commands.MenuBuilder.ELEMENT_SECTION);
        menuBuilder.addAction(toolbarBuilder.getCutTransferAction(), com.welneria.framework.gui.commands.MenuBuilder.ELEMENT_SECTION);
        menuBuilder.addAction(toolbarBuilder.getCopyTransferAction(), com.welneria.framework.gui.commands.MenuBuilder.ELEMENT_SECTION);
        menuBuilder.addAction(toolbarBuilder.getPasteTransferAction(), com.welneria.framework.gui.commands.MenuBuilder.ELEMENT_SECTION);
        menuBuilder.addSeparator(com.welneria.framework.gui.commands.MenuBuilder.VIEW_SECTION);
        // Two radio items share one ButtonGroup, so exactly one is checked. The initial choice
        // comes from the stored large-icon setting.
        JMenu iconSize = new JMenu("Icon Size");
        iconSize.setIcon(LookAndFeelSetup.EMPTY_ICON);
        ButtonGroup buttonGroup = new ButtonGroup();
        boolean largeIcons = getIconSettings().getLargeIcons();
        JMenuItem menuItemLarge = new JRadioButtonMenuItem("Large Icons", largeIcons);
        menuItemLarge.addActionListener(new ExpandAllListener(this));
        JMenuItem menuItemSmall = new JRadioButtonMenuItem("Small Icons", !largeIcons);
        menuItemSmall.addActionListener(new CollapseAllListener(this));
        buttonGroup.add(menuItemLarge);
        buttonGroup.add(menuItemSmall);
        iconSize.add(menuItemLarge);
        iconSize.add(menuItemSmall);
        menuBuilder.addMenu(iconSize, com.welneria.framework.gui.commands.MenuBuilder.VIEW_SECTION);
    }

    protected boolean supportsGroups() {
        return true;
    }

    /**
     * Recomputes every enabled flag from the current selection. Each check also requires the panel
     * itself to be enabled, except the delete and cut restriction, which only turns actions off.
     */
    @Override
    protected void updateActionStates() {
        super.updateActionStates();
        BeanType selectedBeanType = getSelectedType();
        boolean containerType = selectedBeanType != null;
        final int[] selectedRows = getSelectedRows();
        // Rename needs exactly one selected row that is a container and has a bean type. The
        // length test comes before the index, so selectedRows[0] is read only when one row exists.
        boolean renameEnabled = isEnabled() && selectedRows.length == 1 && ((ActionRow) getRow(selectedRows[0])).isContainer() && containerType;
        renameAction.setEnabled(renameEnabled);

        boolean transferEnabled = isEnabled() && isTransferable(selectedRows) && containerType;
        toolbarBuilder.getCutTransferAction().setEnabled(transferEnabled);
        toolbarBuilder.getCopyTransferAction().setEnabled(transferEnabled);
        toolbarBuilder.updateState();

        // These flags are OR-ed over all selected rows. For example, selecting one enabled,
        // non-inherited row and one disabled row turns on both enable and disable. Inherited rows
        // never make disable available, but they can make enable available.
        boolean enableEnabled = false;
        boolean disableEnabled = false;
        boolean removeCommentEnabled = false;
        boolean addCommentEnabled = false;
        if (isEnabled()) {
            for (int i : selectedRows) {
                ActionRow actionRow = (ActionRow) getRow(i);
                BeanConfig bean = actionRow.getAction();
                boolean enabled = bean.isEnabled();
                disableEnabled |= enabled && !actionRow.isInherited();
                enableEnabled |= !enabled;
                removeCommentEnabled |= bean.isCommentSet();
                addCommentEnabled |= canAddComment(bean) && !bean.isCommentSet();
            }
        }
        enableAction.setEnabled(enableEnabled);
        disableAction.setEnabled(disableEnabled);
        // The drop-down is usable whenever either of its two items is.
        enableMenuButton.setEnabled(enableEnabled || disableEnabled);

        addCommentAction.setEnabled(addCommentEnabled);
        removeCommentAction.setEnabled(removeCommentEnabled);

        // Delete and cut are refused if any selected element may not be removed.
        for (int i : selectedRows) {
            if (!isRemovable(((ActionRow) getRow(i)).getAction())) {
                getDeleteAction().setEnabled(false);
                toolbarBuilder.getCutTransferAction().setEnabled(false);
                break;
            }
        }

        // Grouping needs a non-empty selection and canGroup's approval. Any install-only row in
        // the selection turns it off, matching groupSelected, which leaves such rows in place.
        if (supportsGroups()) {
            boolean groupActionEnabled = isEnabled() && selectedRows.length > 0 && canGroup(getSelectedType());
            for (int i : selectedRows) {
                ActionRow actionRow = (ActionRow) getRow(i);
                if (RowUtils.isInstallOnly(actionRow.getAction())) {
                    groupActionEnabled = false;
                    break;
                }
            }
            // Dissolve is offered only for exactly one selected row that holds a GroupConfig.
            boolean ungroupActionEnabled = isEnabled() && selectedRows.length == 1 && getElementAt(selectedRows[0]) instanceof GroupConfig;

            for (Iterator iterator = groupActions.iterator(); iterator.hasNext();) {
                CreateGroupAction createGroupAction = (CreateGroupAction) iterator.next();
                createGroupAction.setEnabled(groupActionEnabled);
            }
            dissolveGroupAction.setEnabled(ungroupActionEnabled);
            groupMenuButton.setEnabled(groupActionEnabled || ungroupActionEnabled);
        }
        // The menu items exist only once the popup menu is built.
        if (getPopupMenu() != null) {
            updateMenuItems();
        }
    }

    /**
     * Hook to show or hide popup menu items for the current selection.
     */
    protected void updateMenuItems() {
    }

    /**
     * Whether the element may be deleted or cut.
     */
    protected boolean isRemovable(BeanConfig config) {
        return true;
    }

    /**
     * Cuts the selected elements to the system clipboard. The transfer handler removes the rows
     * when the export is done.
     */
    public void cutSelection() {
        toolbarBuilder.exportToClipboard(getTreeTable(), Toolkit.getDefaultToolkit().getSystemClipboard(), TransferHandler.MOVE);
    }

    /**
     * Run by the shortcut that the element panel registers: moves the keyboard focus to the tree.
     */
    public void performShortcutAction() {
        getTreeTable().requestFocusInWindow();
    }

    /**
     * Comments can be added only when the bean supports them. updateActionStates also requires
     * that no comment is set yet.
     */
    protected boolean canAddComment(BeanConfig bean) {
        return bean.supportsComments();
    }

    /**
     * With nothing selected the type is null, so grouping is off by default.
     */
    protected boolean canGroup(BeanType selectedType) {
        return selectedType != null;
    }

    /**
     * rowHolder starts out holding the proposed parent row. Callers read rowHolder.getRow()
     * afterwards and use it as the actual target, so implementations may redirect the insertion
     * parent.
     */
    protected abstract BeanConfig createBeanConfig(Bean bean, RowHolder rowHolder);

    /**
     * Consulted by the ordering checks in isCompatibleOrder, canMovePast and
     * containsFileInstaller.
     */
    protected abstract boolean isFileInstaller(Bean bean);

    protected abstract RegistryDialogBase createElementDialog(BeanType beanType, ApplicationType applicationType);

    /**
     * Key under which the show-IDs toggle is stored in UserSettings.
     */
    protected abstract String getSettingsKey();

    /**
     * Holds the large-icon flag. It is read for the row height and the icon-size menu, and written
     * by applyIconSize.
     */
    protected abstract LargeIconsSettings getIconSettings();

    /**
     * Called by applyIconSize after the setting is stored and before the view is rebuilt.
     */
    protected abstract void iconSizeChanged(boolean largeIcons);

    @Override
    public void apply(List beans, String category) {
        ActionRow lastRow = null;
        ListIterator iterator = beans.listIterator();
        while (iterator.hasNext()) {
            ActionRow actionRow = findRowForElement((BeanConfig) iterator.next(), lastRow == null ? getRootRow() : lastRow);
            if (actionRow == null) {
                break;
            }
            lastRow = actionRow;
            iterator.remove();
        }
        if (lastRow != null) {
            scrollToRow((TransferableRow) lastRow);
            editor.setEditorValues(beans, category);
        }
    }

    @Override
    public boolean isCustomIdAvailable(String id, Object existing) {
        // An ID is available when no installer entry has it, or when the entry that has it is the
        // bean being edited (compared by identity), so keeping an element's own ID passes.
        BeanConfig config = editor.getOwner().getProjectConfig().getInstallerSection().findEntryById(id);
        return config == null || config == existing;
    }

    @Override
    public boolean isNameAvailable(String displayName, Object bean) {
        // Display names are never rejected here.
        return true;
    }

    public boolean isIdEditable() {
        return true;
    }

    /**
     * Searches the whole tree by ID and scrolls to the first match; an unknown element does
     * nothing.
     */
    public void showElement(BeanConfig element) {
        final ActionRow actionRow = findRowForElement(element, getRootRow());
        if (actionRow != null) {
            scrollToRow((TransferableRow) actionRow);
        }
    }

    /**
     * Depth-first, pre-order search of test's descendants, comparing IDs with equals; test itself
     * is never compared. The first match wins, and null means none. Each row's bean must have a
     * non-null ID, since getId() is the receiver of equals.
     */
    private ActionRow findRowForElement(BeanConfig element, ExpandableRow test) {
        if (!test.hasChildren()) {
            return null;
        }
        for (Iterator iterator = test.getChildren().iterator(); iterator.hasNext();) {
            ActionRow actionRow = (ActionRow) iterator.next();
            if (actionRow.getAction().getId().equals(element.getId())) return actionRow;
            if (actionRow.hasChildren()) {
                ActionRow result = findRowForElement(element, actionRow);
                if (result != null) return result;
            }
        }
        return null;
    }

    /**
     * The argument is a visible row index, as returned by getSelectedRows, not a tree depth.
     */
    protected BeanConfig getElementAt(int level) {
        return ((ActionRow) getRow(level)).getAction();
    }

    /**
     * The index counts direct children of inheritedParent, not visible table rows.
     */
    protected BeanConfig getChildElement(int actionLevel, ExpandableRow inheritedParent) {
        return ((ActionRow) inheritedParent.getChildAt(actionLevel)).getAction();
    }

    @Override
    public boolean getFlag() {
        return showIdsAction.isSelected();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        updateSelectionActions();
    }

    /**
     * No selection clears the editor, several rows show the multi-selection state, and exactly one
     * row opens that element's editor.
     */
    protected void updateSelectionActions() {
        int[] selectedRows = getSelectedRows();
        if (selectedRows.length == 0) {
            editor.showNoSelection();
        } else if (selectedRows.length > 1) {
            editor.showMultipleSelection();
        } else {
            editor.select(getElementAt(selectedRows[0]));
        }
    }

    /**
     * Runs ActionRowCallable with actionType pushed on classStack, so isInProgress(actionType) is
     * true while the row is built. A null result gets an error dialog and is still returned.
     * Exceptions from the callable arrive wrapped by callWithClass and are not caught here.
     */
    public ActionRow instantiateRow(Class actionType, ExpandableRow parent) {
        ActionRow row = (ActionRow) callWithClass(new ActionRowCallable(this, actionType, parent), actionType);
        if (row == null) {
            LookAndFeelSetup.showMessage(getOwnerWindow(), "Internal error: The class " + actionType.getName() + " could not be instantiated.", JOptionPane.ERROR_MESSAGE);
        }
        return row;
    }

    public MainFrame getGuiContext() {
        return editor.getOwner();
    }

    protected abstract Group createGroup(BeanType beanType, Object owner);

    public ElementConfigPanel getEditor() {
        return editor;
    }

    /**
     * Default: every row counts as INSTALL. This value picks the required bean class in canAddTo,
     * the scan direction in getInsertIndex and the wording in getMoveErrorMessage.
     */
    public ApplicationType getApplicationType(ExpandableRow row) {
        return ApplicationType.INSTALL;
    }

    /**
     * Uses only the first selected row; returns null when nothing is selected.
     */
    public ApplicationType getSelectedActionType() {
        int[] selectedRows = getSelectedRows();
        if (selectedRows.length == 0) return null;
        return getApplicationType((ExpandableRow) getRow(selectedRows[0]));
    }

    public InstallerConfig getConfig() {
        return getGuiContext().getProjectConfig().getInstallerSection();
    }

    protected abstract ElementTransferHandler createTransferHandler();

    /**
     * The label is "Add " plus the capitalized singular type name.
     */
    protected JMenuItem createAddMenuItem(BeanType beanType) {
        JMenuItem menuItem = new JMenuItem("Add " + HtmlUtils.capitalize(beanType.getName(false)));
        menuItem.addActionListener(new SelectElevationListener(this, beanType));
        return menuItem;
    }

    protected JMenuItem createSearchMenuItem(BeanType beanType) {
        JMenuItem menuItem = new JMenuItem("Search " + HtmlUtils.capitalize(beanType.getName(false)) + " in Custom Code");
        menuItem.addActionListener(new ClearElevationListener(this, beanType));
        return menuItem;
    }

    /**
     * Flow: parent row (null aborts), cached dialog, the user's chosen bean (null means
     * cancelled), then createBeanConfig, which may redirect the target row. A failed Java version
     * check aborts before anything is inserted.
     */
    protected void addElement(BeanType beanType) {
        ExpandableRow parentRow = getRootRow(beanType);
        if (parentRow == null) {
            return;
        }
        RegistryDialogBase dialog = getOrCreateDialog(beanType, getApplicationType(parentRow));
        Bean bean = (Bean) dialog.showDialog();
        if (bean != null) {
            RowHolder rowHolder = new RowHolder(parentRow);
            BeanConfig element = createBeanConfig(bean, rowHolder);
            ExpandableRow targetRow = rowHolder.getRow();
            if (!checkJavaVersion(element)) {
                return;
            }
            // -1 tells insertElement to use getDefaultInsertIndex. A position after the selection
            // is computed only when the dialog asked for it.
            int index = -1;
            if (dialog.isInsertAfterSelected()) {
                index = getInsertIndex(element, targetRow);
            }
            insertElement(element, true, targetRow, index);
        }
    }

    /**
     * By default every type goes under the tree root. Overrides returning null block adding that
     * type.
     */
    public ExpandableRow getRootRow(BeanType beanType) {
        return getTreeTableModel().getRoot();
    }

    // Index after the selected siblings, moved so that the file installation order stays valid.
    private int getInsertIndex(BeanConfig element, ExpandableRow parentRow) {
        // Only selected rows that are direct children of parentRow count. Without them the result
        // is -1, the default position.
        int[] selectedIndices = getSelectedChildIndices(parentRow);
        if (selectedIndices.length == 0) {
            return -1;
        }
        ActionRow lastSelected = (ActionRow) getRow(selectedIndices[selectedIndices.length - 1]);
        // When the last selected sibling is also the last child, the element is simply appended.
        if (lastSelected.getNextSibling() == null) {
            return lastSelected.getParent().getChildrenCount();
        }
        int index = lastSelected.getParent().getChildIndex(lastSelected) + 1;
        // INSTALL and CUSTOM scan from the end down to the proposed index, and the highest
        // incompatible child pushes the element after it. Example: children [a,b,c,d] with b last
        // selected give index 2; if c conflicts, the result is 3, after c. UNINSTALL scans from
        // the start and places the element before the first conflicting earlier child.
        switch (getApplicationType(parentRow)) {
            case INSTALL:
            case CUSTOM:
                for (int i = parentRow.getChildrenCount() - 1; i >= index; i--) {
                    if (!isCompatibleOrder(element, getChildElement(i, parentRow))) {
                        return i + 1;
                    }
                }
                break;
            case UNINSTALL:
                for (int i = 0; i < index; i++) {
                    if (!isCompatibleOrder(element, getChildElement(i, parentRow))) {
                        return i;
                    }
                }
                break;
            default:
                break;
        }
        return index;
    }

    private int[] getSelectedChildIndices(ExpandableRow parentRow) {
        int[] selectedRows = getSelectedRows();
        List indices = new ArrayList();
        TreeTable treeTable = getTreeTable();
        for (int row : selectedRows) {
            if (treeTable.getRowAt(row).getParent() == parentRow) {
                indices.add(Integer.valueOf(row));
            }
        }
        int[] result = new int[indices.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (Integer) indices.get(i);
        }
        return result;
    }

    /**
     * A conflict exists when element needs installed files and other installs files, or the
     * reverse. The barrier check asks only other's validator. Both failure kinds show a warning
     * dialog before returning false.
     */
    private boolean isCompatibleOrder(BeanConfig element, BeanConfig other) {
        Bean bean = other.getBean();
        boolean requiresFiles = requiresInstalledFiles(element) && isFileInstaller(bean);
        boolean installsFiles = requiresInstalledFiles(other) && isFileInstaller(element.getBean());
        if (!requiresFiles && !installsFiles) {
            if (isBarrier(other, element)) {
                return false;
            }
            return true;
        }
        String message = getMoveErrorMessage(requiresFiles);
        LookAndFeelSetup.showMessage(getOwnerWindow(), message, JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /**
     * Reads the "minimumJavaVersion" bean attribute. An element without it, a null element or a
     * blank project minimum passes. Otherwise HtmlUtils.isAtLeast compares the project minimum
     * with the requirement, and a failure shows an HTML error and rejects.
     */
    private boolean checkJavaVersion(BeanConfig element) {
        if (element == null) {
            return true;
        }
        String requiredVersion = BeanAttributes.getAttribute((FeatureDescriptor) element.getBeanInfo().getBeanDescriptor(), "minimumJavaVersion",
                (String) null);
        if (requiredVersion != null) {
            String minimumVersion = editor.getConfigEntry().getJavaMinVersion(true);
            if (minimumVersion.trim().length() > 0 && !HtmlUtils.isAtLeast(minimumVersion, requiredVersion)) {
                String typeName = element.getType().getName(false);
                LookAndFeelSetup.showMessage(getOwnerWindow(),
                        new StringBuilder().append("<html>This ").append(typeName).append(" requires at least Java <b>")
                        .append(requiredVersion).append("</b>.<br>The project minimum Java version is <b>").append(minimumVersion)
                        .append("</b><br><br>").append("The ").append(typeName)
                        .append(" cannot be used in this project unless you raise the minimum requirements.").toString(),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    protected void addCustomElement(BeanType beanType) {
        // Custom elements are offered only when the parent step view reports custom code; the
        // parent panel must be an InstallerStepView for this cast.
        if (!((InstallerStepView) editor.getParentPanel()).hasCustomCode()) {
            return;
        }
        ExpandableRow parentRow = getRootRow(beanType);
        if (parentRow == null) {
            return;
        }
        ApplicationType applicationType = getApplicationType(parentRow);
        ClassSelectorDialog dialog = getOrCreateEditor(beanType, applicationType);
        ClassEntry classEntry = dialog.showClassSelector("Select a Custom " + applicationType.toString() + " "
                + HtmlUtils.capitalize(beanType.getName(false)));
        if (classEntry != null) {
            String className = classEntry.getClassName();
            ProjectConfig2 project = getGuiContext().getProjectConfig();
            try {
                // Loads the class through the project's custom-code class loader and calls its
                // no-argument constructor. The result must implement Bean.
                Bean bean = (Bean) project.getInstallerSection().getCustomCodeConfig().getClassLoader().loadClass(className).newInstance();
                // Insertion follows addElement: createBeanConfig may redirect the parent row, and
                // the index is computed only if the dialog asks to insert after the selection.
                RowHolder rowHolder = new RowHolder(parentRow);
                BeanConfig element = createBeanConfig(bean, rowHolder);
                ExpandableRow targetRow = rowHolder.getRow();
                int index = -1;
                if (dialog.isInsertAfterSelected()) {
                    index = getInsertIndex(element, targetRow);
                }
                insertElement(element, true, targetRow, index);
            } catch (UnsupportedClassVersionError e) {
                LookAndFeelSetup.showMessage(getOwnerWindow(),
                        "<html>The class<br><br><b>" + className
                        + "</b><br><br>was compiled with a later Java version than the JRE that is used to run the install4j IDE ("
                        + System.getProperty("java.version")
                        + ")<br>Please use the appropriate -target parameter when compiling your custom code.", JOptionPane.ERROR_MESSAGE);
            } catch (Throwable e) {
                e.printStackTrace();
                LookAndFeelSetup.showMessage(getOwnerWindow(), "Error instantiating " + className + ":\n" + e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Uses index -1, so insertElement picks the default or attribute-driven position.
     */
    protected ActionRow insertElement(BeanConfig element, boolean scroll, ExpandableRow parentRow) {
        return insertElement(element, scroll, parentRow, -1);
    }

    /**
     * Returns null without inserting when element is null or canAddTo rejects it; canAddTo shows
     * its own warning in that case.
     */
    protected ActionRow insertElement(BeanConfig element, boolean scroll, ExpandableRow parentRow, int index) {
        if (element == null) {
            return null;
        }
        if (!canAddTo(element, parentRow)) {
            return null;
        }
        // Index precedence, from lowest to highest: caller or default, then sortKey, then the
        // SequenceValidator.
        if (index == -1) {
            index = getDefaultInsertIndex(element, parentRow);
        }
        Integer sortKey = BeanAttributes.getAttribute(element.getBeanInfo().getBeanDescriptor(), "sortKey", null, Integer.class);
        // A sortKey overrides the index only when some child has a larger key; otherwise the
        // earlier index stands.
        if (sortKey != null) {
            int sortIndex = getSortKeyIndex(sortKey, parentRow);
            if (sortIndex > -1) {
                index = sortIndex;
            }
        }
        SequenceValidator validator = getSequenceValidator(element);
        if (validator != null) {
            int insertIndex = validator.getInsertIndex(element.getBean(), getChildBeans(parentRow));
            // The validator's index is used only within 0..childrenCount, where childrenCount
            // means append. Out-of-range answers, such as -1, are ignored.
            if (insertIndex > -1 && insertIndex <= parentRow.getChildrenCount()) {
                index = insertIndex;
            }
        }
        // beforeInsert runs after the position is settled and before the row enters the model.
        beforeInsert(element);
        ActionRow actionRow = new ActionRow(element);
        getTreeTableModel().addRow(parentRow, index, actionRow);
        // When the parent has no visible row index, expanding and repainting it are skipped.
        int rowIndex = getTreeTable().getRowIndex(parentRow);
        if (rowIndex >= 0) {
            getTreeTable().expandRow(rowIndex, true);
        }
        // Selects and optionally scrolls to the new row, but not while a transfer is in progress.
        updateRow(actionRow, scroll);
        if (rowIndex >= 0) {
            getTreeTableModel().fireTableRowsUpdated(rowIndex, rowIndex);
        }
        refresh();
        return actionRow;
    }

    protected void beforeInsert(BeanConfig element) {
    }

    protected String getDisplayName(BeanConfig element) {
        return element.getBeanInfo().getBeanDescriptor().getDisplayName();
    }

    /**
     * Merged links are checked against their target. Groups are always accepted. The once-only
     * rule applies to direct siblings with the same bean class and skips links. Finally the bean
     * must be assignable to the type's bean class for the parent's application type.
     */
    protected boolean canAddTo(BeanConfig element, ExpandableRow parentRow) {
        boolean isLink = element instanceof MergedProjectLink;
        if (isLink) {
            element = ((MergedProjectLink) element).getTarget();
        }
        if (element instanceof GroupConfig) {
            return true;
        }
        BeanType beanType = element.getType();
        if (!isLink && !supportsMultipleInstances(element)) {
            for (int i = 0; i < parentRow.getChildrenCount(); i++) {
                if (getChildElement(i, parentRow).getBeanClassName().equals(element.getBeanClassName())) {
                    LookAndFeelSetup.showMessage(getOwnerWindow(),
                            "The " + beanType.getName(false) + " \"" + getDisplayName(element) + "\" can only by added once to the list of "
                            + beanType.getName(true) + ".", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
        }
        Bean bean = element.getBean();
        Class requiredClass = beanType.getBeanClass(getApplicationType(parentRow));
        if (!requiredClass.isAssignableFrom(((Object) bean).getClass())) {
            LookAndFeelSetup.showMessage(getOwnerWindow(),
                    "The " + beanType.getName(false) + " \"" + getDisplayName(element) + "\" does not implement " + requiredClass.getName()
                    + " and cannot be added here.", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    protected boolean supportsMultipleInstances(BeanConfig element) {
        // Absent attribute means multiple instances are allowed.
        return BeanAttributes.getBoolean(element.getBeanInfo().getBeanDescriptor(), "multipleInstancesSupported", true);
    }

    /**
     * Beans of the direct children, in order, as SequenceValidator.getInsertIndex expects.
     */
    private List getChildBeans(ExpandableRow parentRow) {
        ArrayList beans = new ArrayList(parentRow.getChildrenCount());
        for (int i = 0; i < parentRow.getChildrenCount(); i++) {
            beans.add(getChildElement(i, parentRow).getBean());
        }
        return beans;
    }

    private SequenceValidator getSequenceValidator(BeanConfig element) {
        return BeanAttributes.getAttribute(element.getBeanInfo().getBeanDescriptor(), "sequenceValidator", null,
                SequenceValidator.class);
    }

    /**
     * Returns the first child whose sortKey is strictly greater, skipping children without one, or
     * -1. Example: child keys [10, none, 20] with new key 10 give 2, so equal keys go after
     * existing ones.
     */
    private int getSortKeyIndex(Integer sortKey, ExpandableRow parentRow) {
        for (int i = 0; i < parentRow.getChildrenCount(); i++) {
            Integer childSortKey = BeanAttributes.getAttribute(getChildElement(i, parentRow).getBeanInfo().getBeanDescriptor(), "sortKey", null,
                    Integer.class);
            if (childSortKey != null && childSortKey.compareTo(sortKey) > 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * By default new elements are appended after the last child.
     */
    protected int getDefaultInsertIndex(BeanConfig element, ExpandableRow parentRow) {
        return parentRow.getChildrenCount();
    }

    /**
     * Only the row above the first selected row is checked; a selection starting at row 0 skips
     * the check. canMovePast shows its own warning when it refuses.
     */
    @Override
    protected void moveUp() {
        int firstIndex = getFirstSelectedIndex();
        if (firstIndex > 0 && !canMovePast(getElementAt(firstIndex - 1))) {
            return;
        }
        super.moveUp();
    }

    /**
     * Only the row below the last selected row is checked, and not when the selection already ends
     * at the last row.
     */
    @Override
    protected void moveDown() {
        int lastIndex = getLastSelectedIndex();
        if (lastIndex > -1 && lastIndex < getTreeTable().getRowCount() - 1 && !canMovePast(getElementAt(lastIndex + 1))) {
            return;
        }
        super.moveDown();
    }

    @Override
    public void refresh() {
        editor.refresh();
    }

    /**
     * Refuses when a selected row needs installed files and element is a file installer, or
     * element needs installed files and the selection holds a file installer. Otherwise barriers
     * are checked both ways against each selected row.
     */
    private boolean canMovePast(BeanConfig element) {
        int[] selectedRows = getSelectedRows();
        Bean bean = element.getBean();
        boolean requiresFiles = anyRequiresInstalledFiles(selectedRows) && isFileInstaller(bean);
        boolean installsFiles = requiresInstalledFiles(element) && containsFileInstaller(selectedRows);
        if (!requiresFiles && !installsFiles) {
            if (hasBarrier(element, selectedRows)) {
                return false;
            }
            return true;
        }
        String message = getMoveErrorMessage(requiresFiles);
        LookAndFeelSetup.showMessage(getOwnerWindow(), message, JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /**
     * The wording depends on the first selected row's application type. requiresFiles true blames
     * the selection's file requirement; false blames the file (un)installation action it contains.
     * Types other than INSTALL, CUSTOM and UNINSTALL throw AssertionError.
     */
    private String getMoveErrorMessage(boolean requiresFiles) {
        ApplicationType applicationType = getSelectedActionType();
        String message;
        if (requiresFiles) {
            String position;
            switch (applicationType) {
                case INSTALL:
                case CUSTOM:
                    position = "before the file installation";
                    break;
                case UNINSTALL:
                    position = "after the file uninstallation";
                    break;
                default:
                    throw new AssertionError(applicationType);
            }
            message = "The current selection requires installed files and cannot be moved\n" + position + ".";
        } else {
            String actionName;
            String direction;
            switch (applicationType) {
                case INSTALL:
                case CUSTOM:
                    actionName = "file installation action";
                    direction = "after";
                    break;
                case UNINSTALL:
                    actionName = "file uninstallation action";
                    direction = "before";
                    break;
                default:
                    throw new AssertionError(applicationType);
            }
            message = "The current selection contains the " + actionName + " which cannot be moved\n" + direction
                    + " actions that require installed files.";
        }
        return message;
    }

    /**
     * Stops at the first barrier; isBarrier has already shown the warning.
     */
    private boolean hasBarrier(BeanConfig element, int[] selectedRows) {
        for (int row : selectedRows) {
            BeanConfig selected = getElementAt(row);
            if (isBarrier(selected, element) || isBarrier(element, selected)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only element's validator is asked, with element's bean first, so callers swap the arguments
     * to test both directions.
     */
    private boolean isBarrier(BeanConfig element, BeanConfig other) {
        SequenceValidator validator = getSequenceValidator(element);
        if (validator != null && validator.isBarrier(element.getBean(), other.getBean())) {
            LookAndFeelSetup.showMessage(getOwnerWindow(),
                    "The current selection cannot be moved due to restrictions in the " + element.getType().getName(false) + " order.",
                    JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    private boolean containsFileInstaller(int[] selectedRows) {
        for (int row : selectedRows) {
            if (isFileInstaller(getElementAt(row).getBean())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Beans without the "installedFilesRequired" attribute need no installed files.
     */
    private boolean requiresInstalledFiles(BeanConfig element) {
        return BeanAttributes.getBoolean(element.getBeanInfo().getBeanDescriptor(), "installedFilesRequired", false);
    }

    private boolean anyRequiresInstalledFiles(int[] selectedRows) {
        for (int row : selectedRows) {
            if (requiresInstalledFiles(getElementAt(row))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletion goes ahead only on an explicit YES; beforeDelete runs just before the base class
     * removes the rows.
     */
    @Override
    protected void deleteSelected() {
        StringBuffer message = new StringBuffer("<html>");
        appendDeleteText(message, getSelectedRows(), getSelectedType());
        if (DialogOption.YES == LookAndFeelSetup.showConfirmDialog(getOwnerWindow(), message.toString(), DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE)) {
            beforeDelete();
            super.deleteSelected();
        }
    }

    protected void beforeDelete() {
    }

    /**
     * Uses the singular type name for one non-group row, and the plural for several rows or for a
     * single group. A non-null beanType implies a non-empty selection, so selectedRows[0] exists.
     */
    protected void appendDeleteText(StringBuffer message, int[] selectedRows, BeanType beanType) {
        message.append("Really delete the selected ");
        if (beanType == null) {
            message.append("element");
        } else {
            message.append(beanType.getName(selectedRows.length > 1 || getElementAt(selectedRows[0]) instanceof GroupConfig));
        }
        message.append("?");
    }

    /**
     * Null unless exactly one row is selected.
     */
    protected BeanType getChildType() {
        int[] selectedRows = getSelectedRows();
        if (selectedRows.length != 1) return null;
        return ((ActionRow) getRow(selectedRows[0])).getAction().getType();
    }

    /**
     * Takes the first selected row's type; null when nothing is selected, or when that bean has no
     * type.
     */
    protected BeanType getSelectedType() {
        int[] selectedRows = getSelectedRows();
        if (selectedRows.length == 0) return null;
        return ((ActionRow) getRow(selectedRows[0])).getAction().getType();
    }

    @Override
    protected boolean usesDefaultTransfer() {
        return false;
    }

    /**
     * Stops any cell edit first, then works only for a single selection. The dialog edits the bean
     * directly, with this view as its name validator, and on success the row is repainted and the
     * editor refreshed.
     */
    public void editSelectedName() {
        stopEditing();
        int[] selectedRows = getSelectedRows();
        if (selectedRows.length == 1) {
            int row = selectedRows[0];
            BeanConfig action = getElementAt(row);
            String description = action.getType().getName(false);
            if (action instanceof GroupConfig) {
                description += " group";
            }
            if (InputNameDialog.showDialog(getOwnerWindow(), "Please enter a name for this " + description + ":", action, this, true,
                    null, false)) {
                getTreeTableModel().fireTableRowsUpdated(row, row);
                refresh();
            }
        }
    }

    protected Window getOwnerWindow() {
        // Null when the view is not inside a window.
        return (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
    }

    /**
     * The selector offers only classes implementing the type's bean interfaces for the given
     * application type. The local variable shadows the editor field.
     */
    private ClassSelectorDialog getOrCreateEditor(BeanType beanType, ApplicationType applicationType) {
        final TypeKey editorKey = new TypeKey(applicationType, beanType);
        ClassSelectorDialog editor = (ClassSelectorDialog) editorCache.get(editorKey);
        if (editor == null) {
            editor = ClassSelectorDialog.create(getOwnerWindow(), getGuiContext(), beanType.getBeanInterfaces(applicationType));
            editorCache.put(editorKey, editor);
        }
        return editor;
    }

    private RegistryDialogBase getOrCreateDialog(BeanType beanType, ApplicationType applicationType) {
        final TypeKey dialogKey = new TypeKey(applicationType, beanType);
        RegistryDialogBase dialog = (RegistryDialogBase) dialogCache.get(dialogKey);
        if (dialog == null) {
            dialog = buildDialog(beanType, applicationType);
            dialogCache.put(dialogKey, dialog);
        }
        return dialog;
    }

    private RegistryDialogBase buildDialog(BeanType beanType, ApplicationType applicationType) {
        // ChildRowCallable builds the dialog while ProgressRunner shows "Collecting <plural type>
        // ..." over the owner window.
        return (RegistryDialogBase) ProgressRunner.runWithProgress(new ChildRowCallable(this, beanType, applicationType), "Collecting " + beanType.getName(true) + " ...",
                getOwnerWindow());
    }

    /**
     * Stores the show-IDs toggle under this view's key, repaints every row so ID display follows,
     * then refreshes the editor state.
     */
    public void saveAndRefresh() {
        UserSettings.getInstance().setShowId(showIdsAction.isSelected(), getSettingsKey());
        getTreeTableModel().fireTableRowsUpdated(0, getTreeTable().getRowCount() - 1);
        editor.refreshEditorState();
    }

    /**
     * Selection is skipped while a transfer is in progress. selectRow routes here too, so
     * framework selections also honour this.
     */
    public void updateRow(ActionRow row, boolean scroll) {
        if (!toolbarBuilder.isTransferInProgress()) {
            super.selectRow(row, scroll);
        }
    }

    @Override
    protected Object createExtension(Class featureType) {
        // Supplies a CompositeTableCellRenderer bound to this view when asked; other feature types
        // go to the base class.
        if (featureType == CompositeTableCellRenderer.class) {
            return new CompositeTableCellRenderer(this);
        } else {
            return super.createExtension(featureType);
        }
    }

    @Override
    protected boolean supportsDragAndDrop() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    protected int getRowHeightHint() {
        // Large icons force 26-pixel rows; otherwise the base class hint applies.
        return getIconSettings().getLargeIcons() ? 26 : super.getRowHeightHint();
    }

    @Override
    public boolean isAutoExpand() {
        return true;
    }

    /**
     * Starts at the selected row's parent, not the row itself, and climbs. The first ancestor that
     * is an ElevatedActionItem with a type other than INHERIT decides. Once the walk reaches a
     * level-0 row after checking it, the result is null. Example: a level-2 row under an INHERIT
     * group inside an element set to X yields X.
     */
    public ElevationType getInheritedMode() {
        ActionRow selected = getSelectedRow();
        if (selected == null) return null;
        while (true) {
            if (selected.getLevel() == 0) return null;
            selected = (ActionRow) selected.getParent();
            BeanConfig action = selected.getAction();
            if (action instanceof ElevatedActionItem) {
                ElevatedActionItem elevated = (ElevatedActionItem) action;
                ElevationType elevationType = elevated.getElevationType();
                if (elevationType != ElevationType.INHERIT) return elevationType;
            }
        }
    }

    /**
     * Uses the first selected row; null when nothing is selected.
     */
    public ExpandableRow getRowForType(BeanType beanType) {
        int[] selectedRows = getSelectedRows();
        if (selectedRows.length == 0) return null;
        return findAncestorRow((ActionRow) getRow(selectedRows[0]), beanType);
    }

    /**
     * Starts at selected itself and climbs while the row is a merged link or of another type. It
     * stops at the first non-link row of beanType or at level 0, where a link or a type mismatch
     * gives null.
     */
    public ExpandableRow findAncestorRow(ActionRow selected, BeanType beanType) {
        while (selected.getLevel() > 0 && (selected.getAction() instanceof MergedProjectLink || selected.getAction().getType() != beanType)) {
            selected = (ActionRow) selected.getParent();
        }
        if (selected.getAction() instanceof MergedProjectLink) return null;
        if (selected.getAction().getType() == beanType) return selected;
        return null;
    }

    /**
     * Nearest enclosing group of beanType, counting the selected row; null without a selection.
     */
    public ExpandableRow getCurrentRowFor(BeanType beanType) {
        ActionRow selected = getSelectedRow();
        if (selected == null) return null;
        return findRowOfType(selected, beanType);
    }

    private ActionRow getSelectedRow() {
        int[] selectedRows = getSelectedRows();
        if (selectedRows.length == 0) return null;
        return (ActionRow) getRow(selectedRows[0]);
    }

    /**
     * Climbs from selected, including it, up to the level-0 row; only rows passing matchesType are
     * returned.
     */
    public ExpandableRow findRowOfType(ActionRow selected, BeanType beanType) {
        while (selected.getLevel() > 0) {
            if (matchesType(selected, beanType)) break;
            selected = (ActionRow) selected.getParent();
        }
        if (matchesType(selected, beanType)) return selected;
        return null;
    }

    /**
     * Matches only non-link GroupConfig rows whose type is exactly beanType.
     */
    private boolean matchesType(final ActionRow selected, final BeanType beanType) {
        return !(selected.getAction() instanceof MergedProjectLink)
                && selected.getAction() instanceof GroupConfig
                && selected.getAction().getType() == beanType;
    }

    /**
     * Searches every row with no ancestor limit, ignoring merged link targets.
     */
    public ActionRow findRowByClass(Class clazz) {
        return findRow(clazz, null, false);
    }

    /**
     * Scans the model's row list in order and returns the first row whose bean class name equals
     * clazz's. With searchMergedLinks, a link whose target has that class also matches. A non-null
     * ancestor limits the scan to rows at or below it.
     */
    public ActionRow findRow(Class clazz, ActionRow ancestor, boolean searchMergedLinks) {
        if (clazz == null) {
            return null;
        }
        List allRows = getTreeTableModel().getRows(true);
        for (Iterator iterator = allRows.iterator(); iterator.hasNext();) {
            ActionRow actionRow = (ActionRow) iterator.next();
            if (ancestor != null && !isDescendantOf(ancestor, actionRow)) {
                continue;
            }
            BeanConfig action = actionRow.getAction();
            final String className = clazz.getName();
            if (action.getBeanClassName().equals(className)) return actionRow;
            if (searchMergedLinks && action instanceof MergedProjectLink && ((MergedProjectLink) action).getTarget() != null && ((MergedProjectLink) action).getTarget().getBeanClassName().equals(className))
                return actionRow;
        }
        return null;
    }

    /**
     * Climbs until reaching ancestor or level 0, so ancestor itself counts as its own descendant.
     */
    private boolean isDescendantOf(ActionRow ancestor, ExpandableRow actionRow) {
        while (actionRow.getLevel() > 0 && actionRow != ancestor) {
            actionRow = actionRow.getParent();
        }
        return actionRow == ancestor;
    }

    public ActionRow findRowByName(String name) {
        return ScreenTreeUtil.findNodeById(name, getTreeTableModel());
    }

    /**
     * Matches by identity, not by ID or equals.
     */
    public ExpandableRow getRowOf(BeanConfig action) {
        for (Iterator iterator = getTreeTableModel().getRows(true).iterator(); iterator.hasNext();) {
            ActionRow row = (ActionRow) iterator.next();
            if (row.getAction() == action) return row;
        }
        return null;
    }

    /**
     * Entries nest as a stack: the finally pop removes this call's entry as long as nested calls
     * pop theirs too. The same class may be pushed more than once.
     */
    public void runWithClass(Runnable r, Class clazz) {
        classStack.add(clazz);
        try {
            r.run();
        } finally {
            classStack.pop();
        }
    }

    /**
     * Any Exception from the callable is rethrown wrapped in a RuntimeException; Errors pass
     * through unwrapped.
     */
    public Object callWithClass(Callable c, Class clazz) {
        classStack.add(clazz);
        try {
            return c.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            classStack.pop();
        }
    }

    public boolean isInProgress(Class clazz) {
        return classStack.contains(clazz);
    }

    public void showRow(ActionRow row) {
        scrollToRow((TransferableRow) row);
    }

    public boolean isTransferInProgress() {
        return toolbarBuilder.isTransferInProgress();
    }

    /**
     * The setting is stored before rebuild, so rebuilt rows pick up the new height from
     * getRowHeightHint.
     */
    void applyIconSize(boolean largeIcons) {
        getIconSettings().setLargeIcons(largeIcons);
        iconSizeChanged(largeIcons);
        rebuild();
    }

    /**
     * Works from the last selected row upward. Collapsing a disabled row changes the visible
     * indices only of rows below it, so the indices still to be visited stay valid. Inherited rows
     * are skipped entirely, and rows without a type are collapsed but left unchanged.
     */
    public void setElementsEnabled(boolean enabled) {
        int[] selectedRows = getSelectedRows();
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            int row = selectedRows[i];
            ActionRow actionRow = (ActionRow) getRow(row);
            if (!actionRow.isInherited()) {
                if (!enabled) {
                    getTreeTable().expandRow(row, false);
                }
                BeanConfig action = actionRow.getAction();
                if (action.getType() == null) continue;
                action.setEnabled(enabled);
                getTreeTableModel().fireTableRowsUpdated(row, row);
            }
        }
        // Afterwards the property panel is committed and cleared, and the editor and action states
        // are rebuilt for the new flags.
        refresh();
        resetCommentState();
        editor.showNoSelection();
        updateSelectionActions();
        updateActionStates();
    }

    /**
     * The group is created with the first selected row's type and groupKey. It is placed in the
     * first selected row's parent at that row's index, taken before anything moves, because the
     * moved rows sit at or after that position.
     */
    public void groupSelected(Object groupKey) {
        int[] selectedRows = getSelectedRows();
        int selLength = selectedRows.length;
        if (selLength < 1) return;
        com.welneria.framework.gui.table.tree.TreeTableDataModel model = getTreeTableModel();
        Group group = createGroup(getSelectedType(), groupKey);
        GroupConfig groupAction = new GroupConfig(getEditor().getOwner().getProjectConfig(), group);
        ActionRow groupActionRow = new ActionRow(groupAction);
        int firstSelected = selectedRows[0];
        Row firstSelectedRow = getTreeTable().getRowAt(firstSelected);
        ExpandableRow parent = firstSelectedRow.getParent();
        int insertIndex = parent.getChildIndex(firstSelectedRow);
        // Rows move from last to first, each prepended with addChild(0, ...), so the group keeps
        // the original order. Example: parent [a,b,c,d] with b and c selected ends as [a,G,d],
        // where G holds [b,c]. Install-only rows stay where they are.
        for (int i = selLength - 1; i >= 0; i--) {
            int row = selectedRows[i];
            ActionRow actionRow = (ActionRow) getRow(row);
            if (!RowUtils.isInstallOnly(actionRow.getAction())) {
                resetCommentState();
                getTreeTable().clearSelection();
                model.removeRow(actionRow);
                groupActionRow.addChild(0, actionRow);
            }
        }
        int firstGroupedIndex = firstSelected;
        int lastGroupedIndex = selectedRows[selLength - 1];
        model.fireTableRowsDeleted(firstGroupedIndex, lastGroupedIndex);
        model.addRow(parent, insertIndex, groupActionRow);
        model.fireTableRowsInserted(insertIndex, insertIndex);
        scrollToRow((TransferableRow) groupActionRow);
        refresh();
        updateSelectionActions();
        updateActionStates();
    }

    /**
     * Needs exactly one selected row, which must hold a GroupConfig; the assert checks this only
     * when assertions are enabled.
     */
    public void ungroupSelected() {
        int[] selectedRows = getSelectedRows();
        if (selectedRows.length != 1) return;
        int selected = selectedRows[0];
        Row firstSelectedRow = getTreeTable().getRowAt(selected);
        ExpandableRow parent = firstSelectedRow.getParent();
        int insertIndex = parent.getChildIndex(firstSelectedRow);
        ActionRow selectedRow = (ActionRow) getRow(selected);
        assert (selectedRow.getAction() instanceof GroupConfig);
        com.welneria.framework.gui.table.tree.TreeTableDataModel model = getTreeTableModel();
        model.removeRow(selectedRow);
        // Each child is inserted at the group's former index, from last to first, so the final
        // order matches the group. Example: children [x,y] at index 2 give y at 2, then x at 2, so
        // the order is x, y.
        for (int i = selectedRow.getChildrenCount() - 1; i >= 0; i--) {
            Row row = selectedRow.getChildAt(i);
            model.addRow(parent, insertIndex, row);
        }
        model.fireTableRowsInserted(insertIndex, insertIndex + selectedRow.getChildrenCount() - 1);
        // Each freed child is passed to updateRow; only the first call passes true for scrolling.
        boolean updateTreeLines = true;
        List children = RowUtils.getChildrenOrEmpty(selectedRow);
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            ActionRow row = (ActionRow) iterator.next();
            updateRow(row, updateTreeLines);
            updateTreeLines = false;
        }
    }

    /**
     * The property panel is committed and cleared first, so pending edits are saved before the
     * comment flags change.
     */
    public void addComments() {
        resetCommentState();

        int[] selectedRows = getSelectedRows();
        for (int i : selectedRows) {
            ActionRow actionRow = (ActionRow) getRow(i);
            actionRow.getAction().setCommentSet(true);
        }
        editor.showNoSelection();
        updateSelectionActions();
        // The comments tab is opened in the current editor, if any, after the selection display is
        // rebuilt.
        BeanPropertyPanel BeanPropertyPanel = editor.getCurrentEditor();
        if (BeanPropertyPanel != null) {
            BeanPropertyPanel.showCommentsTab(true);
        }
        refresh();
        updateActionStates();
    }

    /**
     * Commits and then clears the current property panel; without one this does nothing. Callers
     * run it before bulk changes so the panel does not hold a stale bean.
     */
    private void resetCommentState() {
        BeanPropertyPanel BeanPropertyPanel = editor.getCurrentEditor();
        if (BeanPropertyPanel != null) {
            BeanPropertyPanel.commitEdits();
            BeanPropertyPanel.clearEntity();
        }
    }

    /**
     * Asks for confirmation, then clears the comment flag on every selected bean and rebuilds the
     * editor and action states.
     */
    public void deleteComments() {
        DialogOption optionCheck = LookAndFeelSetup.showConfirmDialog(this, "Really delete the selected comments?",
                DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE);
        if (optionCheck == DialogOption.NO) {
            return;
        }

        resetCommentState();
        final int[] selectedRows = getSelectedRows();
        for (int i : selectedRows) {
            ActionRow actionRow = (ActionRow) getRow(i);
            actionRow.getAction().setCommentSet(false);
        }
        editor.showNoSelection();
        updateSelectionActions();
        refresh();
        updateActionStates();
    }

    public void nextComment() {
        navigateComment(NavigationDirection.NEXT);
    }

    public void previousComment() {
        navigateComment(NavigationDirection.PREVIOUS);
    }

    /**
     * RowNavigator searches from this view in the given direction using commentFinder. A hit is
     * scrolled to, and its comments tab shown; no hit gives an information message.
     */
    private void navigateComment(NavigationDirection direction) {
        ActionRow row = RowNavigator.findRow(this, direction, commentFinder);
        if (row == null) {
            LookAndFeelSetup.showMessage(this, "No comments found.", JOptionPane.INFORMATION_MESSAGE);
        } else {
            scrollToRow((TransferableRow) row);
            BeanPropertyPanel BeanPropertyPanel = editor.getCurrentEditor();
            if (BeanPropertyPanel != null) {
                BeanPropertyPanel.showCommentsTab(false);
            }
        }
    }

    /**
     * After updateUI, each renderer that still has a parent container is removed from it.
     */
    public void updateRenderers() {
        getTreeTable().updateUI();
        for (Iterator iterator = getRenderers().iterator(); iterator.hasNext();) {
            AbstractStyledRenderer renderer = (AbstractStyledRenderer) iterator.next();
            Container parent = renderer.getParent();
            if (parent != null) {
                parent.remove(renderer);
            }
        }
    }

    /**
     * Copies the quoted display name, a space and the bean type's string form, for example "Run
     * script" followed by the type, from the first selected row. The StringSelection is also the
     * clipboard owner.
     */
    public void copyDescription() {
        ActionRow row = getSelectedRow();
        BeanConfig action = row.getAction();
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        sb.append(action.getBeanInfo().getBeanDescriptor().getDisplayName());
        sb.append("\" ");
        sb.append(action.getType());
        StringSelection clipboardString = new StringSelection(sb.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(clipboardString, clipboardString);
    }

    /**
     * Framework row selections go through updateRow, so they are suppressed while a transfer is in
     * progress.
     */
    @Override
    public void selectRow(TransferableRow eRow, boolean updateTreeIcons) {
        updateRow((ActionRow) eRow, updateTreeIcons);
    }
}
