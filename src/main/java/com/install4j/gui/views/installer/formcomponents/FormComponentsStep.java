/*
 * The tree-and-editor panel inside the form components dialog. components holds the screen's form
 * component and group configs. getElements turns them into ActionRow trees on demand, and
 * showElements turns edited rows back into configs, rebuilding each group's child list. One
 * FormEnvironmentImpl2 is attached to every bean that implements FormEnvironmentContainer. The
 * modified flag, set by refresh and cleared by clearModified, tells the dialog whether anything
 * changed.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.api.beans.Bean;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.views.InstallerStepView;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.install4j.gui.views.installer.actions2.BeanPropertyPanel;
import com.install4j.gui.views.installer.actions2.RowUtils;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class FormComponentsStep extends ElementConfigPanel {
    private static final String STEP_KEY = "install4j.steps.installer.formComponents";
    private static final String FORM_COMPONENT_CARD = "formComponent";
    /**
     * Holds only FormComponentConfig and GroupConfig entries. It is null after
     * resetComponents(null).
     */
    private List components;
    private boolean modified;
    private FormEnvironmentImpl2 environment;
    private FormComponentsDialog dialog;
    private FormComponentProperties editorCard;

    public FormComponentsStep(InstallerStepView installerStepView, FormComponentsDialog dialog) {
        super(installerStepView);
        this.dialog = dialog;
    }

    /**
     * Returns editorCard, which stays null until createCards has run.
     */
    public FormComponentProperties createContentPanel() {
        return editorCard;
    }

    /**
     * Returns the shared environment, which exists only after createChildren.
     */
    public FormEnvironmentImpl2 createTreePanel() {
        return environment;
    }

    public FormComponentsDialog getDialog() {
        return dialog;
    }

    @Override
    protected void createChildren() {
        super.createChildren();
        // The environment is created after the base children, and it needs this step as its owner.
        environment = new FormEnvironmentImpl2(this);
    }

    @Override
    protected String getPageTitle() {
        return STEP_KEY;
    }

    @Override
    public String getTabTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    protected AbstractActionTreeView createTree() {
        return new FormComponentsTreeView(this);
    }

    @Override
    protected String getNoSelectionMessage() {
        return "Please select a form component";
    }

    @Override
    protected boolean shouldRefreshOnBeanChange() {
        return false;
    }

    @Override
    public String getSelectedId() {
        // Uses the dialog's current screen id, so this must not be called after the dialog is
        // reset.
        return dialog.getConfig().getId();
    }

    @Override
    public boolean isContentValid() {
        return validateElements(components);
    }

    @Override
    public List getElements() {
        ArrayList elements = new ArrayList();
        Iterator iterator = components.iterator();
        while (iterator.hasNext()) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            // A null parent makes each top-level config its own row in elements, with group
            // children nested beneath it.
            FormComponentNodes.addNodeTo(null, beanConfig, elements);
        }
        return elements;
    }

    @Override
    public void showElements(List elements) {
        // Edited rows replace the list. The GroupConfig objects themselves are reused, and their
        // children are overwritten.
        this.components = convertConfigs(elements);
    }

    private List convertConfigs(List elements) {
        List newConfigs = new ArrayList();
        for (ActionRow actionRow : (List<ActionRow>) elements) {
            BeanConfig beanConfig = actionRow.getAction();
            if (beanConfig instanceof FormComponentConfig) {
                newConfigs.add(beanConfig);
            } else if (beanConfig instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig) beanConfig;
                // The children are rebuilt from the group row's current child rows. For example, a
                // group row with two child rows gets exactly those two configs back, in row order.
                groupConfig.setBeanConfigs(convertConfigs(RowUtils.getChildrenOrEmpty(actionRow)));
                newConfigs.add(groupConfig);
            } else {
                // Any config that is neither a form component nor a group is rejected rather than
                // silently dropped.
                throw new IllegalStateException(beanConfig.toString());
            }
        }
        return newConfigs;
    }

    @Override
    protected BeanPropertyPanel createEditor(BeanConfig config) {
        // Every config is edited in the same card; the config argument does not choose a different
        // card.
        this.getCardLayout().show(this.getCardPanel(), "formComponent");
        return this.editorCard;
    }

    @Override
    protected void createCards() {
        super.createCards();
        this.editorCard = new FormComponentProperties(this);
        getCardPanel().add(this.editorCard, "formComponent");
    }

    @Override
    protected int getTopInset() {
        return 0;
    }

    @Override
    public void resetSelection() {
        super.resetSelection();
        // The environment is applied before the tree is expanded, so every bean is wired to it
        // regardless of the selection.
        applyEnvironment();
        this.getElementTree().getTreeTable().expandAll();
    }

    public void applyEnvironment() {
        applyEnvironmentTo(this.components);
    }

    private void applyEnvironmentTo(List components) {
        for (BeanConfig beanConfig : (List<BeanConfig>) components) {
            Bean bean = beanConfig.getBean();
            if (bean instanceof FormEnvironmentContainer) {
                ((FormEnvironmentContainer) bean).setFormEnvironment(environment);
            }
            // A group's bean can be a container as well, so both checks run, and the recursion
            // reaches nested groups.
            if (beanConfig instanceof GroupConfig) {
                applyEnvironmentTo(((GroupConfig) beanConfig).getBeanConfigs());
            }
        }
    }

    @Override
    public void refresh() {
        // refresh only marks the step as modified and triggers no redraw here.
        this.modified = true;
    }

    public void clearModified() {
        this.modified = false;
    }

    public boolean isModified() {
        return modified;
    }

    @Override
    public void showError(String text, JComponent component) {
        this.getDialog().showError(text, component);
    }

    public void resetComponents(List components) {
        this.components = components;
        // A null list also empties the tree and updates its renderers. A non-null list leaves the
        // rows to be built later from getElements.
        if (components == null) {
            AbstractActionTreeView tree = this.getElementTree();
            tree.setRows(Collections.emptyList());
            tree.updateRenderers();
        }
    }
}
