/*
 * The tree table of form components shown in the dialog. It chooses a renderer by config type,
 * creates vertical and horizontal groups, tabbed panes and single tabs from the popup menu, and
 * wires each new bean to the step's form environment. getSelectedChildIndices tests whether a
 * row's bean is a TabbedPaneGroup. getRootRow, canAddTo and resetCommentState use that test so a
 * TabGroup is only inserted directly under a tabbed pane. getTargetRow supplies the insert
 * position and falls back to the root row when no form component row is current.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.welneria.framework.gui.render.AbstractStyledRenderer;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.GroupType;
import com.install4j.config.UserSettings;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.settings.LargeIconsSettings;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.actions2.ElementTransferHandler;
import com.install4j.gui.views.installer.actions2.RowHolder;
import com.install4j.gui.views.installer.registry.RegistryDialogBase;
import com.install4j.gui.views.installer.group.action.CreateHorizontalGroupAction;
import com.install4j.gui.views.installer.group.action.CreateVerticalGroupAction;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentContainer;
import com.install4j.runtime.beans.groups.Group;
import com.install4j.runtime.beans.groups.HorizontalFormComponentGroup;
import com.install4j.runtime.beans.groups.TabGroup;
import com.install4j.runtime.beans.groups.TabbedPaneGroup;
import com.install4j.runtime.beans.groups.VerticalFormComponentGroup;
import com.jidesoft.grid.ExpandableRow;

import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class FormComponentsTreeView extends AbstractActionTreeView {
    private FormComponentsStep step;
    private FormComponentIconProvider componentEditor;
    /**
     * Fixed in createComponents as the two renderers. It is null before then.
     */
    private List editors;
    private FormComponentLabelRenderer groupEditor;

    public FormComponentsTreeView(FormComponentsStep step) {
        super(step);
        this.step = step;
    }

    @Override
    protected String getSettingsKey() {
        return "formComponents";
    }

    @Override
    protected LargeIconsSettings getIconSettings() {
        return UserSettings.getInstance().getFormComponents();
    }

    @Override
    protected void iconSizeChanged(boolean layout) {
        // The same flag goes to both renderers so component rows and group rows switch icon size
        // together.
        componentEditor.setLarge(layout);
        groupEditor.setLarge(layout);
    }

    @Override
    protected Group createGroup(BeanType type, Object key) {
        // Enum constants are compared by identity. Any other key throws, so only these two group
        // kinds come through this path.
        if (key == GroupType.HORIZONTAL) {
            return new HorizontalFormComponentGroup();
        } else if (key == GroupType.VERTICAL) {
            return new VerticalFormComponentGroup();
        } else {
            throw new IllegalArgumentException(String.valueOf(key));
        }
    }

    @Override
    protected ElementTransferHandler createTransferHandler() {
        return new FormComponentTransferHandler(this);
    }

    @Override
    protected void addGroupActions(List group) {
        group.add(new CreateVerticalGroupAction(this));
        group.add(new CreateHorizontalGroupAction(this));
    }

    @Override
    public AbstractStyledRenderer createRenderer(Object o) {
        if (o instanceof FormComponentConfig) {
            return componentEditor;
        } else if (o instanceof GroupConfig) {
            return groupEditor;
        } else {
            // Rows here hold only form component and group configs; any other object is an error.
            throw new IllegalArgumentException();
        }
    }

    @Override
    public List getRenderers() {
        return editors;
    }

    @Override
    protected void beforeInsert(BeanConfig config) {
        super.beforeInsert(config);
        final Bean bean = config.getBean();
        // A new bean gets the same shared environment before insertion that applyEnvironment gives
        // existing beans.
        if (bean instanceof FormEnvironmentContainer) {
            ((FormEnvironmentContainer) bean).setFormEnvironment(step.createTreePanel());
        }
    }

    @Override
    protected boolean isFileInstaller(Bean bean) {
        return false;
    }

    @Override
    protected RegistryDialogBase createElementDialog(BeanType type, ApplicationType config) {
        return new FormComponentsPanel(getEditor());
    }

    @Override
    protected BeanConfig createBeanConfig(Bean bean, RowHolder target) {
        // Every bean arriving here is cast to FormComponent; groups are built separately through
        // addGroupNode.
        return new FormComponentConfig(getGuiContext().getContext(), (FormComponent) bean);
    }

    @Override
    public void refresh() {
        super.refresh();
        // After the base refresh, the environment is told of a design-time change so it can react
        // to the edit.
        step.createTreePanel().fireDesignTimeChange();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Both renderers start with the user's current large-icon setting.
        boolean l = getIconSettings().getLargeIcons();
        componentEditor = new FormComponentIconProvider(l, this);
        groupEditor = new FormComponentLabelRenderer(l, this);
        editors = Arrays.asList(new AbstractStyledRenderer[]{
                componentEditor,
                groupEditor,
        });
    }

    @Override
    protected void addPopupItems(JPopupMenu menu) {
        menu.add(createAddMenuItem(BeanType.FORM_COMPONENT));
        menu.add(createSearchMenuItem(BeanType.FORM_COMPONENT));

        JMenu groupsMenu = new JMenu("Groups");
        groupsMenu.add("Add Vertical Group").addActionListener(new VerticalGroupAction(this));
        groupsMenu.add("Add Horizontal Group").addActionListener(new HorizontalGroupAction(this));
        menu.add(groupsMenu);

        JMenu tabsMenu = new JMenu("Tabbed Panes");
        tabsMenu.add("Add Tabbed Pane").addActionListener(new TabbedPaneAction(this));
        tabsMenu.add("Add Single Tab For Tabbed Pane").addActionListener(new SingleTabAction(this));

        menu.add(tabsMenu);
    }

    @Override
    protected boolean supportsGroups() {
        return true;
    }

    @Override
    public ExpandableRow getRootRow(BeanType type) {
        ExpandableRow row = getTargetRow();
        // When the target is a tabbed pane, its parent is used instead. A plain component then
        // lands beside the tabbed pane rather than inside it.
        if (getSelectedChildIndices(row)) {
            row = row.getParent();
        }
        return row;
    }

    @Override
    protected boolean canAddTo(BeanConfig config, ExpandableRow target) {
        if (!super.canAddTo(config, target)) {
            return false;
        }
        // A single tab passes only when the target row is itself a tabbed pane. Otherwise a
        // warning is shown and the add is refused.
        if (config.getBean() instanceof TabGroup) {
            if (!getSelectedChildIndices(target)) {
                showSingleTabError();
                return false;
            }
        }
        return true;
    }

    @Override
    public ApplicationType getApplicationType(ExpandableRow row) {
        return step.getDialog().getFormSettings();
    }

    void addGroup(GroupType type) {
        addGroupNode(createGroup(BeanType.FORM_COMPONENT, type));
    }

    /**
     * Inserts a new TabbedPaneGroup at the target row.
     */
    final void getSelectedRow() {
        addGroupNode(new TabbedPaneGroup());
    }

    final void resetCommentState() {
        final TabGroup tabGroup = new TabGroup();
        final GroupConfig groupConfig = new GroupConfig(getEditor().getOwner().getContext(), tabGroup);

        // walk up to the enclosing tabbed pane, if any
        ExpandableRow newParent = getTargetRow();
        // The loop climbs from the target until it reaches a tabbed pane or leaves the ActionRows.
        // For example, with a component inside a tab selected, it climbs to the tab and then to
        // its tabbed pane, which becomes the new tab's parent.
        while (newParent instanceof ActionRow && !getSelectedChildIndices(newParent)) {
            newParent = newParent.getParent();
        }
        if (getSelectedChildIndices(newParent)) {
            insertElement(groupConfig, true, newParent);
        } else {
            showSingleTabError();
        }
    }

    private void showSingleTabError() {
        LookAndFeelSetup.showMessage(getOwnerWindow(), "A single tab can only be added to a tabbed pane.", JOptionPane.WARNING_MESSAGE);
    }

    private boolean getSelectedChildIndices(ExpandableRow row) {
        // A null row or a non-ActionRow, such as the root, yields false.
        return row instanceof ActionRow && ((ActionRow) row).getAction().getBean() instanceof TabbedPaneGroup;
    }

    private void addGroupNode(Group group) {
        final GroupConfig groupConfig = new GroupConfig(getEditor().getOwner().getContext(), group);
        ExpandableRow selectedRow = getTargetRow();
        // With no target row, nothing is inserted.
        if (selectedRow != null) {
            insertElement(groupConfig, true, selectedRow);
        }
    }

    private ExpandableRow getTargetRow() {
        ExpandableRow groupRow = getCurrentRowFor(BeanType.FORM_COMPONENT);
        if (groupRow == null) {
            groupRow = getRootRow();
        }
        return groupRow;
    }
}
