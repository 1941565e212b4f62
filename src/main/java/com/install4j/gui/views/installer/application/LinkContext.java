/*
 * Drives the tree-table view of installer applications, their screens, actions and groups, and the
 * links that point at them. It supplies one renderer per element kind, the add, custom-code and
 * link menus and toolbar entries, and the rules for where new elements go. A link is a
 * MergedProjectLink row that refers to another element by id. copyLink stores the selected
 * element's id in copiedId, and pasteLink or addLink insert a link under the parent that
 * getRowForType chooses. Deleting, ungrouping or dragging elements counts the links that point
 * into the affected subtrees and warns about them; countLinksFor with delete set removes those
 * links. createComponents uses the link actions built in initActions, and the renderer, menu and
 * action-state methods use the fields that createComponents sets.
 */
package com.install4j.gui.views.installer.application;

import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.ToolBarButtons;
import com.welneria.framework.gui.DropDownButton;
import com.welneria.framework.gui.commands.MenuBuilder;
import com.welneria.framework.gui.toolbar.ToolBarBuilder;
import com.welneria.framework.gui.render.AbstractStyledRenderer;
import com.welneria.framework.util.BeanAttributes;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.actions.Action;
import com.install4j.api.beans.Bean;
import com.install4j.api.screens.Screen;
import com.install4j.config.UserSettings;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.MergedProjectLink;
import com.install4j.config.beans.ScreenItem;
import com.install4j.config.sequence.ScreenSequence;
import com.install4j.config.settings.LargeIconsSettings;
import com.install4j.config.settings.MergeProject;
import com.install4j.gui.views.installer.actions.ActionBeanInfoProvider;
import com.install4j.gui.views.installer.actions.ActionDependencyResolver;
import com.install4j.gui.views.installer.actions.ActionIconProvider;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;
import com.install4j.gui.views.installer.actions2.ElementTransferHandler;
import com.install4j.gui.views.installer.actions2.GroupRenderer;
import com.install4j.gui.views.installer.actions2.RowHolder;
import com.install4j.gui.views.installer.actions2.RowUtils;
import com.install4j.gui.views.installer.registry.RegistryDialogBase;
import com.install4j.gui.views.installer.application.actions.CopyLinkAction;
import com.install4j.gui.views.installer.application.actions.PasteLinkAction;
import com.install4j.gui.views.installer.link.LinkTargetDialog;
import com.install4j.gui.views.installer.templates.ApplicationTemplate;
import com.install4j.gui.views.installer.templates.ApplicationTemplateDialog;
import com.install4j.gui.views.installer.beanprops.ScreenActionAssociator;
import com.install4j.gui.views.installer.beanprops.ScreenBeanInfo2;
import com.install4j.gui.views.installer.beanprops.StartupScreenRenderer;
import com.install4j.runtime.beans.actions.InstallFilesAction;
import com.install4j.runtime.beans.actions.UninstallFilesAction;
import com.install4j.runtime.beans.groups.ActionGroup;
import com.install4j.runtime.beans.groups.Group;
import com.install4j.runtime.beans.groups.ScreenGroup;
import com.install4j.runtime.beans.screens.InstallationScreen;
import com.install4j.runtime.beans.screens.StartupScreen;
import com.install4j.runtime.beans.screens.UninstallationScreen;
import com.jidesoft.grid.ExpandableRow;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class LinkContext extends AbstractActionTreeView {

    private final static Icon LINK_ICON = LookAndFeelSetup.loadIcon("link_16.png");

    private ScreenCountRenderer applicationRenderer;
    private StartupScreenRenderer screenRenderer;
    private ActionIconProvider actionRenderer;
    private GroupRenderer groupRenderer;
    private LinkCellRenderer linkRenderer;
    /**
     * Fixed list of the five shared renderers, built in createComponents and returned by
     * getRenderers; it is null until then.
     */
    private List renderers;
    private ActionDependencyResolver dependencyResolver;
    private ScreenActionAssociator screenActionAssociator;

    private JMenuItem addActionItem;
    private JMenuItem customActionItem;

    private JMenuItem addScreenItem;
    private JMenuItem customScreenItem;

    private DropDownButton addLinkButton;
    private CopyLinkAction copyLinkAction;
    private PasteLinkAction pasteLinkAction;

    /**
     * Id of the element last copied with copyLink. While it is null there is nothing to paste and
     * pasteLinkAction stays disabled; pasteLink clears it again if the element no longer exists.
     */
    private String copiedId=null;
    private ApplicationTemplateDialog templateDialog;
    /**
     * Created lazily by getLinkDialog; updateRenderers uses its presence to decide whether the
     * link menus need clearing.
     */
    private LinkTargetDialog linkTargetDialog;
    /**
     * Set by addPopupItems and buildMenu respectively, so either one can still be null when
     * updateRenderers runs.
     */
    private AddLinkMenu popupLinkMenu;
    private AddLinkMenu toolbarLinkMenu;

    public LinkContext(ScreensAndActionsPanel actionsPanel) {
        super(actionsPanel);
    }

    @Override
    public void updateRenderers() {
        super.updateRenderers();
        // Nothing is cleared until getLinkDialog has created the dialog. Each link menu is cleared
        // with it, but only if the method that builds that menu has already run.
        if (linkTargetDialog !=null) {
            linkTargetDialog.clearState();
            if (toolbarLinkMenu !=null) {
                toolbarLinkMenu.clearPopup();
            }
            if (popupLinkMenu !=null) {
                popupLinkMenu.clearPopup();
            }
        }
    }

    @Override
    protected String getSettingsKey() {
        return "applications";
    }

    @Override
    protected LargeIconsSettings getIconSettings() {
        return UserSettings.getInstance().getApplications();
    }

    @Override
    protected void iconSizeChanged(boolean largeIcons) {
        // Every renderer field must already be set, so this must not run before createComponents.
        applicationRenderer.setLarge(largeIcons);
        screenRenderer.setLarge(largeIcons);
        actionRenderer.setLarge(largeIcons);
        groupRenderer.setLarge(largeIcons);
        linkRenderer.setUseLargeIcon(largeIcons);
    }

    @Override
    protected Group createGroup(BeanType type, Object data) {
        // Only ACTION and SCREEN produce groups; any other type, APPLICATION for example, ends in
        // the AssertionError below.
        switch (type) {
            case ACTION:
                return new ActionGroup();
            case SCREEN:
                return new ScreenGroup();
        }
        throw new AssertionError();
    }

    @Override
    protected ElementTransferHandler createTransferHandler() {
        return new LinkTransferHandler(this);
    }

    @Override
    public AbstractStyledRenderer createRenderer(Object rh) {
        // Returns one shared renderer instance per config class, so state set on it, such as the
        // icon size, applies to every row of that kind. Any other object is rejected, and the
        // exception message is its class name, or "null" when it is null.
        if (rh instanceof ApplicationConfig) {
            return applicationRenderer;
        } else if (rh instanceof ScreenItem) {
            return screenRenderer;
        } else if (rh instanceof ActionConfig) {
            return actionRenderer;
        } else if (rh instanceof GroupConfig) {
            return groupRenderer;
        } else if (rh instanceof MergedProjectLink) {
            return linkRenderer;
        } else {
            throw new IllegalArgumentException(rh == null ? "null" : rh.getClass().getName());
        }
    }

    @Override
    public List getRenderers() {
        return renderers;
    }

    @Override
    protected void initActions() {
        super.initActions();
        copyLinkAction = new CopyLinkAction(this);
        pasteLinkAction = new PasteLinkAction(this);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // The menu-bar items for both types are built once here, and updateMenuItems then toggles
        // them according to the type of the selected row.
        addActionItem = createAddMenuItem(BeanType.ACTION);
        addActionItem.setIcon(ToolBarButtons.ADD_ICON);
        customActionItem = createSearchMenuItem(BeanType.ACTION);
        customActionItem.setIcon(LookAndFeelSetup.CUSTOM_CODE_ICON);

        addScreenItem = createAddMenuItem(BeanType.SCREEN);
        addScreenItem.setIcon(ToolBarButtons.ADD_ICON);
        customScreenItem = createSearchMenuItem(BeanType.SCREEN);
        customScreenItem.setIcon(LookAndFeelSetup.CUSTOM_CODE_ICON);

        // The link drop-down shows only LINK_ICON and no text; its enabled state follows the copy
        // and paste actions in updateActionStates.
        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(createMenuItem(copyLinkAction));
        popupMenu.add(createMenuItem(pasteLinkAction));
        addLinkButton = new DropDownButton(null, LINK_ICON, popupMenu);
        addLinkButton.setToolTipText("Create links to screens, actions and groups");
        ToolBarButtons.configure(addLinkButton);

        // These turn newly created action and screen beans into configs inside createBeanConfig.
        dependencyResolver = new ActionDependencyResolver(this);
        screenActionAssociator = new ScreenActionAssociator(this);

        // Renderers start with the saved large-icon setting; later changes reach them through
        // iconSizeChanged.
        boolean largeIcons = getIconSettings().getLargeIcons();

        applicationRenderer = new ScreenCountRenderer(largeIcons, this);
        screenRenderer = new StartupScreenRenderer(largeIcons, this);
        actionRenderer = new ActionIconProvider(largeIcons, this);
        groupRenderer = new GroupRenderer(largeIcons, this);
        linkRenderer = new LinkCellRenderer(largeIcons, this);


        // The array order is fixed: application, screen, action, group, link.
        renderers = Arrays.asList(new AbstractStyledRenderer[]{applicationRenderer, screenRenderer, actionRenderer, groupRenderer, linkRenderer});
    }

    @Override
    protected void registerActions() {
        super.registerActions();
        addToolBarAction(copyLinkAction);
        addToolBarAction(pasteLinkAction);
    }

    @Override
    protected void buildMenu(MenuBuilder manager) {
        super.buildMenu(manager);
        // updateMenuItems later hides whichever of these add and custom-code items do not match
        // the selected type.
        manager.addItem(addActionItem, MenuBuilder.PRIMARY);
        manager.addItem(customActionItem, MenuBuilder.PRIMARY);

        manager.addItem(addScreenItem, MenuBuilder.PRIMARY);
        manager.addItem(customScreenItem, MenuBuilder.PRIMARY);
        manager.addItem(customScreenItem, MenuBuilder.PRIMARY);
        // The instance is kept in toolbarLinkMenu so that updateRenderers can clear its popup.
        manager.addItem(toolbarLinkMenu = new AddLinkMenu(this), MenuBuilder.PRIMARY);

        manager.addSeparator(MenuBuilder.PRIMARY);
        manager.addAction(copyLinkAction, MenuBuilder.EDIT_SECTION);
        manager.addAction(pasteLinkAction, MenuBuilder.EDIT_SECTION);
    }

    @Override
    protected void updateMenuItems() {
        // Both pairs are hidden first. With no selection, or with an APPLICATION selection,
        // neither pair shows; otherwise only the pair matching the selected type is shown again.
        setActionItemsVisible(false);
        setScreenItemsVisible(false);
        BeanType selectedType = getSelectedType();
        if (selectedType != null) {
            switch (selectedType) {
                case SCREEN:
                    setScreenItemsVisible(true);
                    break;
                case ACTION:
                    setActionItemsVisible(true);
                    break;
            }
        }
        updateSeparatorVisibility();
    }

    /**
     * Walks the popup menu from the top to its first separator and shows that separator only if
     * some component above it is visible. Separators further down are left untouched. For example,
     * if every item above the first separator is hidden, the separator is hidden as well, so the
     * menu doesn't start with a bare divider.
     */
    private void updateSeparatorVisibility() {
        JPopupMenu menu = getPopupMenu();
        int componentCount = menu.getComponentCount();
        boolean anyItemsVisible = false;
        for (int i = 0; i < componentCount; i++) {
            Component component = menu.getComponent(i);
            if (component instanceof JPopupMenu.Separator) {
                component.setVisible(anyItemsVisible);
                break;
            }
            if (component.isVisible()) {
                anyItemsVisible = true;
            }
        }
    }

    private void setActionItemsVisible(boolean visible) {
        addActionItem.setVisible(visible);
        customActionItem.setVisible(visible);
    }

    private void setScreenItemsVisible(boolean visible) {
        addScreenItem.setVisible(visible);
        customScreenItem.setVisible(visible);
    }

    @Override
    protected void appendDeleteText(StringBuffer sb, int[] rows, BeanType selectedType) {
        // For each row about to be deleted, the screens and actions under each of its direct
        // children are summed through ScreenTreeUtil. Links to the row or to any descendant are
        // counted without removing anything, and the totals feed the warning added to the delete
        // confirmation.
        super.appendDeleteText(sb, rows, selectedType);
        int screenCount = 0;
        int actionCount = 0;
        int linkCount = 0;
        for (int row : rows) {
            // Every row of this tree is treated as an ActionRow here.
            ActionRow actionRow = (ActionRow) getRow(row);
            List<ActionRow> screenRows = RowUtils.getChildrenOrEmpty(actionRow);
            for (ActionRow screenRow : screenRows) {
                actionCount += ScreenTreeUtil.countActions(screenRow);
                screenCount += ScreenTreeUtil.countScreens(screenRow);
            }
            linkCount += countLinksFor(actionRow, false);
        }
        appendWarning(sb, screenCount, actionCount, linkCount);
    }

    /**
     * Recursively sums the links to this row's element id and to every descendant's id, and each
     * id costs a full scan from the tree root. A null row yields 0. Example: a screen linked once
     * whose two actions are linked 2 and 0 times gives 1 + 2 + 0 = 3. With delete true, each
     * matching link row is removed as it is found.
     */
    int countLinksFor(ActionRow row, boolean delete) {
        if (row == null) {
            return 0;
        }
        int linkCount = countLinksTo(row.getAction().getId(), delete);
        List<ActionRow> children = RowUtils.getChildrenOrEmpty(row);
        for (ActionRow child : children) {
            linkCount += countLinksFor(child, delete);
        }
        return linkCount;
    }

    /**
     * The scan always starts at the model root, so links anywhere in the tree are found, not only
     * those below the element itself.
     */
    private int countLinksTo(String actionId, boolean delete) {
        return countLinksInRow(getTreeTableModel().getRoot(), actionId, delete);
    }

    // Counts links pointing to the given id below root, removing them if delete is set
    private int countLinksInRow(ExpandableRow root, String actionId, boolean delete) {
        // A null row, including an empty model's root, contributes no links.
        if (root == null) {
            return 0;
        }
        if (root instanceof ActionRow) {
            ActionRow actionRow = (ActionRow) root;
            BeanConfig rootConfig = actionRow.getAction();
            // A matching link row counts as 1 and its own children are not searched. When delete
            // is set, the row is removed from the model at this point.
            if (rootConfig instanceof MergedProjectLink) {
                MergedProjectLink link = (MergedProjectLink) rootConfig;
                if (link.initializeBean().equals(actionId)) {
                    if (delete) {
                        getTreeTableModel().removeRow(root);
                    }
                    return 1;
                }
            }
        }
        int linkCount = 0;
        // Children are visited from last to first, so removing a matching child during the walk
        // doesn't shift the indexes of the children still to be visited.
        for (int i = root.getChildrenCount() - 1; i >= 0; i--) {
            ExpandableRow child = (ExpandableRow) root.getChildAt(i);
            linkCount += countLinksInRow(child, actionId, delete);
        }
        return linkCount;
    }

    /**
     * Appends the HTML warning only when at least one count is non-zero, and appendItem skips the
     * zero counts. Example: linkCount 2 with the other counts 0 gives one bullet reading "2 broken
     * links".
     */
    private void appendWarning(StringBuffer buf, int screenCount, int actionCount, int linkCount) {
        if (screenCount != 0 || actionCount != 0 || linkCount != 0) {
            buf.append("<br><br><table border=0><tr><td><b>Attention:</b></td><td>The following elements will be deleted as well:</td></tr><td>&nbsp;</td><table border=0>");
            appendItem(buf, "broken link", linkCount);
            appendItem(buf, "associated screen", screenCount);
            appendItem(buf, "associated action", actionCount);
            buf.append("</table></td></tr></table>");
        }
    }

    /**
     * Pluralizes by appending 's' when count is above 1, so 1 gives "1 associated screen" and 3
     * gives "3 associated screens". A count of 0 or less writes nothing.
     */
    private void appendItem(StringBuffer buf, String explanation, int count) {
        if (count > 0) {
            buf.append("<tr><td valign=top>&bull;</td><td><b>");
            buf.append(count);
            buf.append("</b> ");
            buf.append(explanation);
            if (count > 1) {
                buf.append('s');
            }
            buf.append("</td></tr>");
        }
    }

    /**
     * Applies only to actions that isFileInstaller accepts. They go first under install and custom
     * applications and are appended last under uninstall applications; for example, a parent with
     * 4 children gives index 4. Any other application type raises an AssertionError, and every
     * other element uses the superclass default.
     */
    @Override
    protected int getDefaultInsertIndex(BeanConfig rh, ExpandableRow parentRow) {
        if (rh.getType() == BeanType.ACTION && isFileInstaller(rh.getBean())) {
            ApplicationType type = getApplicationType(parentRow);
            switch (type) {
                case INSTALL:
                case CUSTOM:
                    return 0;
                case UNINSTALL:
                    return parentRow.getChildrenCount();
                default:
                    throw new AssertionError(type);
            }
        }
        return super.getDefaultInsertIndex(rh, parentRow);
    }

    /**
     * Covers both the installation and uninstallation screens and the install and uninstall files
     * actions, but getDefaultInsertIndex consults it only for actions.
     */
    @Override
    protected boolean isFileInstaller(Bean bean) {
        return bean instanceof InstallationScreen ||
                bean instanceof UninstallationScreen ||
                bean instanceof InstallFilesAction ||
                bean instanceof UninstallFilesAction;
    }

    /**
     * Builds a new dialog on every call and passes it the application type; types other than
     * SCREEN and ACTION are assertion errors.
     */
    @Override
    protected RegistryDialogBase createElementDialog(BeanType selectedType, ApplicationType applicationType) {
        switch (selectedType) {
            case SCREEN:
                return new ScreenBeanInfo2(getEditor(), applicationType);
            case ACTION:
                return new ActionBeanInfoProvider(getEditor(), applicationType);
            default:
                throw new AssertionError(selectedType);
        }
    }

    /**
     * Both the resolver and the associator receive the parent holder. A bean that is neither an
     * action nor a screen raises an AssertionError naming its class.
     */
    @Override
    protected BeanConfig createBeanConfig(Bean newBean, RowHolder parentConfig) {
        if (newBean instanceof Action) {
            return dependencyResolver.resolve(newBean, parentConfig);
        } else if (newBean instanceof Screen) {
            return screenActionAssociator.resolve(newBean, parentConfig);
        }
        throw new AssertionError(((Object) newBean).getClass());
    }

    /**
     * The popup gets its own item instances, separate from the menu-bar fields, so the visibility
     * changes in updateMenuItems never touch these entries.
     */
    @Override
    protected void addPopupItems(JPopupMenu popupMenu) {
        popupMenu.add(createAddMenuItem(BeanType.ACTION));
        popupMenu.add(createAddMenuItem(BeanType.SCREEN));
        popupMenu.add("Add Application").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addFromTemplate();
            }
        });

        popupMenu.addSeparator();

        JMenu customMenu = new JMenu("Custom Code");
        customMenu.add(createSearchMenuItem(BeanType.ACTION));
        customMenu.add(createSearchMenuItem(BeanType.SCREEN));
        popupMenu.add(customMenu);
        JMenu groupMenu = new JMenu("Groups");
        groupMenu.add("Add Action Group").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addActionGroup();
            }
        });
        groupMenu.add("Add Screen Group").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addScreenGroup();
            }
        });
        popupMenu.add(groupMenu);
        // Kept in popupLinkMenu so that updateRenderers can clear its popup.
        popupLinkMenu = new AddLinkMenu(this);
        popupMenu.add(popupLinkMenu);
    }

    /**
     * For SCREEN and ACTION this can warn the user and return null when no suitable parent is
     * selected.
     */
    @Override
    public ExpandableRow getRootRow(BeanType type) {
        return getRowForType(type, false);
    }

    /**
     * APPLICATION always resolves to the model root, while SCREEN and ACTION look for a parent
     * based on the selection. allowGroups changes only the wording of the warning shown when no
     * parent is found.
     */
    public ExpandableRow getRowForType(BeanType type, boolean allowGroups) {
        switch (type) {
            case ACTION:
                return findActionRow(allowGroups);
            case SCREEN:
                return findScreenRow(allowGroups);
            case APPLICATION:
                return getTreeTableModel().getRoot();
        }
        throw new AssertionError(type);
    }

    /**
     * Prefers the row that getCurrentRowFor derives from the selection and otherwise falls back to
     * the application row. The user is warned only when both are null, and the null result tells
     * callers to skip the insert.
     */
    private ExpandableRow findScreenRow(boolean allowGroups) {
        ExpandableRow screenParent = getCurrentRowFor(BeanType.SCREEN);
        if (screenParent == null) {
            screenParent = getRowForType(BeanType.APPLICATION);
        }
        if (screenParent == null) {
            LookAndFeelSetup.showMessage(this, "Please select an installer application to which the screen" +
                    (allowGroups ? " group" : "") + " should be added.", JOptionPane.WARNING_MESSAGE);
        }
        return screenParent;
    }

    /**
     * The fallback screen-level row is rejected when it holds a group, so this path never puts an
     * action directly under a screen group. A null result comes with a warning asking for a
     * screen.
     */
    private ExpandableRow findActionRow(boolean allowGroups) {
        ExpandableRow actionParent = getCurrentRowFor(BeanType.ACTION);
        if (actionParent == null) {
            actionParent = getRowForType(BeanType.SCREEN);
            if (actionParent != null && ((ActionRow) actionParent).getAction() instanceof GroupConfig) {
                actionParent = null;
            }
        }
        if (actionParent == null) {
            LookAndFeelSetup.showMessage(this,
                    "<html>Please select a screen to which the action" + (allowGroups ? " group" : "") +
                    " should be added.<br><br><b>Note:</b> Actions are executed when the user click on the <i>Next</i> button of a screen.<br>" +
                    "Any screen can have associated actions.",
                    JOptionPane.WARNING_MESSAGE);
        }
        return actionParent;
    }

    /**
     * Applications are always accepted, skipping the superclass checks. For an action whose bean
     * does not support multiple instances, the enclosing application subtree is searched for a row
     * with the same bean class; if one exists, the user is told which screen holds it and the add
     * is refused.
     */
    @Override
    protected boolean canAddTo(BeanConfig config, ExpandableRow parent) {
        BeanType type = config.getType();

        if (type == BeanType.APPLICATION) {
            return true;
        }

        if (!super.canAddTo(config, parent)) {
            return false;
        }
        if (type == BeanType.ACTION) {
            if (!supportsMultipleInstances(config)) {
                ActionRow applicationRow = (ActionRow) findAncestorRow((ActionRow) parent, BeanType.APPLICATION);
                ActionRow currentInstance = findRow(((Object) config.getBean()).getClass(), applicationRow, false);
                if (currentInstance != null) {
                    ActionRow screenRow = (ActionRow) findAncestorRow(currentInstance, BeanType.SCREEN);
                    LookAndFeelSetup.showMessage(getOwnerWindow(),
                            "<html>The action  \"" + getDisplayName(config) + "\" can only by added once for all screens.<br><br>" +
                            "It is already present on the <b>" + getDisplayName(screenRow.getAction()) + "</b> screen.",
                            JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The template dialog is created once and reused, and a cancelled dialog, which returns null,
     * adds nothing. The new application is CUSTOM. Paths and bean properties are copied when the
     * template has a config, and the template's name is applied only when it has a screen
     * sequence. ScreenTreeUtil then builds the application's child rows.
     */
    final void addFromTemplate() {
        if (templateDialog == null) {
            templateDialog = new ApplicationTemplateDialog(getEditor());
        }
        ApplicationTemplate template = (ApplicationTemplate) templateDialog.showDialog();
        if (template == null) {
            return;
        }
        ScreenSequence screenSequence = template.getEntry();
        ExpandableRow applicationParent = getRootRow(BeanType.APPLICATION);
        ApplicationConfig applicationConfig = new ApplicationConfig(getConfig().getContext(), ApplicationType.CUSTOM, screenSequence);
        ApplicationConfig templateConfig = template.getConfig();
        if (templateConfig != null) {
            applicationConfig.copyPathsFrom(templateConfig);
            BeanAttributes.copyProperties(templateConfig.getBean(), applicationConfig.getBean());
        }
        if (screenSequence != null) {
            applicationConfig.setName(template.getName());
        }
        ActionRow appRow = insertElement(applicationConfig, true, applicationParent);
        ScreenTreeUtil.addApplicationNodes(appRow, applicationConfig);
    }

    /**
     * Rows that aren't ActionRows count as CUSTOM. Otherwise the enclosing application row's
     * config id is mapped through ApplicationType.fromLookupKey, so application ids serve as
     * lookup keys. An ActionRow with no application ancestor raises an AssertionError.
     */
    @Override
    public ApplicationType getApplicationType(ExpandableRow parentRow) {
        if (!(parentRow instanceof ActionRow)) {
            return ApplicationType.CUSTOM;
        }
        ActionRow applicationRow = (ActionRow) findAncestorRow((ActionRow) parentRow, BeanType.APPLICATION);
        if (applicationRow == null) {
            throw new AssertionError();
        }
        return ApplicationType.fromLookupKey(applicationRow.getAction().getId());
    }

    /**
     * Applications can never be grouped, even when the superclass would allow it.
     */
    @Override
    protected boolean canGroup(BeanType selectedType) {
        if (!super.canGroup(selectedType)) {
            return false;
        }
        return selectedType != BeanType.APPLICATION;
    }

    /**
     * Copy needs exactly one selected row whose element is a screen or action and not itself a
     * link. Paste needs only a copied id, with no selection. The drop-down button is enabled when
     * either one is.
     */
    @Override
    protected void updateActionStates() {
        super.updateActionStates();
        int[] selectedRows = getSelectedRows();
        boolean copyLinkEnabled = isEnabled() && selectedRows.length == 1 && isLinkTarget(((ActionRow) getRow(selectedRows[0])).getAction());
        boolean pasteLinkEnabled = isEnabled() && copiedId != null;
        copyLinkAction.setEnabled(copyLinkEnabled);
        pasteLinkAction.setEnabled(pasteLinkEnabled);
        addLinkButton.setEnabled(copyLinkEnabled || pasteLinkEnabled);
    }

    private boolean isLinkTarget(BeanConfig config) {
        if (config instanceof MergedProjectLink) {
            return false;
        } else {
            BeanType type = config.getType();
            return type == BeanType.ACTION || type == BeanType.SCREEN;
        }
    }

    final void addActionGroup() {
        GroupConfig groupConfig = new GroupConfig(getGuiContext().getProjectConfig(), createGroup(BeanType.ACTION, null));
        ExpandableRow parentRow = findActionRow(true);
        if (parentRow != null) {
            insertElement(groupConfig, true, parentRow);
        }
    }

    final void addScreenGroup() {
        GroupConfig groupConfig = new GroupConfig(getGuiContext().getProjectConfig(), createGroup(BeanType.SCREEN, null));
        ExpandableRow parentRow = findScreenRow(true);
        if (parentRow != null) {
            insertElement(groupConfig, true, parentRow);
        }
    }

    /**
     * Assumes a row is selected, which copyLinkAction's enabling guarantees. stopEditing commits
     * any open cell edit first. Only the id is kept, so the target is looked up again at paste
     * time.
     */
    public void copyLink() {
        stopEditing();
        ActionRow actionRow = (ActionRow) getRow(getSelectedRows()[0]);
        copiedId = actionRow.getAction().getId();
        updateActionStates();
    }

    /**
     * If the copied element has been deleted since it was copied, the user is told, copiedId is
     * cleared and paste becomes disabled; otherwise the link goes in as in insertLink.
     */
    public void pasteLink() {
        stopEditing();
        ActionRow row = findRowByName(copiedId);
        if (row == null) {
            LookAndFeelSetup.showMessage(this, "The copied link has been deleted.", JOptionPane.ERROR_MESSAGE);
            copiedId = null;
            updateActionStates();
            return;
        }
        insertLink(row);
    }

    /**
     * A null project means a link within this project, which is resolved to its row by id.
     * Otherwise the link also records the merge project's id.
     */
    public void addLink(BeanConfig action, MergeProject project) {
        stopEditing();
        if (project == null) {
            ActionRow link = findRowByName(action.getId());
            insertLink(link);
        } else {
            insertLink(action, project);
        }
    }

    /**
     * Places the link under the parent that a new element of the target's type would get. A
     * subtree relation between the target row and that parent would make the link recursive, so it
     * is refused. A null parent, for which a warning has already been shown, inserts nothing.
     */
    private void insertLink(ActionRow row) {
        BeanConfig linkedAction = row.getAction();
        boolean isActionGroup = linkedAction instanceof GroupConfig;
        ExpandableRow parentRow = getRowForType(linkedAction.getType(), isActionGroup);
        if (ScreenTreeUtil.isRowInSubtree(row, parentRow)) {
            LookAndFeelSetup.showMessage(this, "This action would lead to a recursive link.", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (parentRow != null) {
            insertElement(new MergedProjectLink(getConfig().getContext(), linkedAction, ""), true, parentRow);
        }
    }

    /**
     * Used for elements of a merged project: the link records project.getId() together with the
     * element.
     */
    private void insertLink(BeanConfig element, MergeProject project) {
        boolean isActionGroup = element instanceof GroupConfig;
        ExpandableRow parentRow = getRowForType(element.getType(), isActionGroup);
        if (parentRow != null) {
            insertElement(new MergedProjectLink(getConfig().getContext(), element, project.getId()), true, parentRow);
        }
    }

    /**
     * The selected rows are taken before the superclass removes them (it then selects the row
     * that took their place); links pointing at each removed row and its descendants are deleted.
     */
    @Override
    public void removeSelectedRows() {
        int[] selectedRows = getSelectedRows();
        // Rows are resolved to objects first, because the indexes no longer point at them once the
        // superclass has removed them.
        List<ActionRow> rows = new ArrayList<>();
        for (int selectedRow : selectedRows) {
            rows.add((ActionRow) getRow(selectedRow));
        }
        super.removeSelectedRows();
        for (ActionRow row : rows) {
            countLinksFor(row, true);
        }
    }

    /**
     * Example: 1 gives "1 broken link will be deleted" and 3 gives "3 broken links"; callers
     * abandon the operation on NO.
     */
    DialogOption confirmDelete(int linkCount) {
        return LookAndFeelSetup.showConfirmDialog(this,
                "<html><b>" + linkCount + "</b> broken link" + (linkCount > 1 ? "s" : "") + " will be deleted. Do you wish to continue?",
                DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Links to the cut rows are removed by removeSelectedRows, which the superclass cut runs once
     * the rows are on the clipboard.
     */
    @Override
    public void cutSelection() {
        super.cutSelection();
    }

    @Override
    protected void buildToolBar(ToolBarBuilder manager) {
        super.buildToolBar(manager);
        manager.addComponent(addLinkButton, orderSecond);
    }

    /**
     * Startup screens are never removable; every other config follows the superclass rule.
     */
    @Override
    protected boolean isRemovable(BeanConfig config) {
        return super.isRemovable(config) &&
                (!(config instanceof ScreenItem) || !(config.getBean() instanceof StartupScreen));
    }

    /**
     * Works only with exactly one selected row. Only links to the group's own id are counted, not
     * links to its children. If there are any and the user answers NO, nothing changes; otherwise
     * those links are removed before the superclass ungroups.
     */
    @Override
    public void ungroupSelected() {
        int[] selectedRows = getSelectedRows();
        if (selectedRows.length != 1) {
            return;
        }
        String id = ((ActionRow) getRow(selectedRows[0])).getAction().getId();
        int linkCount = countLinksTo(id, false);
        if (linkCount > 0 && confirmDelete(linkCount) == DialogOption.NO) {
            return;
        }
        countLinksTo(id, true);
        super.ungroupSelected();
    }

    /**
     * Created once on first use; from then on updateRenderers resets it and the link menus.
     */
    public LinkTargetDialog getLinkDialog() {
        if (linkTargetDialog == null) {
            linkTargetDialog = LinkTargetDialog.create(getGuiContext(), this);
        }
        return linkTargetDialog;
    }
}
