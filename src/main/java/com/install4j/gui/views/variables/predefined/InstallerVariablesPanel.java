/*
 * Shows the predefined installer variables of one selected application config as a tree, with
 * insert and "predefine bound variable" actions. selectedConfig is set from outside, and
 * getVariableList initializes that config's TypedVariableList through initializeBean, or returns
 * null when no config is set. predefineBoundVariable copies the variables now in the tree into a
 * temporary list, shows a VariableSelectionDialog over it, and inserts a new TypedVariable named
 * after the pick. updateLookAndFeel clears the config and resets the cached dialog.
 */
package com.install4j.gui.views.variables.predefined;

import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.KeyBindings;
import com.install4j.config.VariableResolver;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.variable.AbstractVariableList;
import com.install4j.config.variable.TypedVariable;
import com.install4j.config.variable.TypedVariableList;
import com.install4j.config.variable.Variable;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.views.tree.AbstractNodeTreeModel;
import com.install4j.gui.views.a.c.actions.DelegatingAction;
import com.install4j.gui.views.variables2.VariableTree;
import com.install4j.gui.views.bindings.VariableSelectionDialog;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class InstallerVariablesPanel extends VariableTree {
    /**
     * Menu shortcut mask plus Shift plus N, used by AddPredefinedVariableAction; the next constant
     * uses B for PredefineBoundVariableAction.
     */
    static final Object ADD_ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyBindings.MENU_SHORTCUT_MASK | KeyEvent.SHIFT_MASK);
    static final Object PREDEFINE_ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyBindings.MENU_SHORTCUT_MASK | KeyEvent.SHIFT_MASK);

    /**
     * Built in initComponents; registerShortcuts and setActionsEnabled use it without a null
     * check, so they depend on that having run.
     */
    private PredefineBoundVariableAction predefineAction;

    private ApplicationConfig selectedConfig;
    /**
     * Created on first use and then reused; its parent is the nearest BaseDialog ancestor of this
     * panel at that moment.
     */
    private VariableSelectionDialog editor;

    public InstallerVariablesPanel(InstallerVariablesPage page) {
        super(page);
    }

    public ApplicationConfig getSelectedConfig() {
        return selectedConfig;
    }

    public void setSelectedConfig(ApplicationConfig selectedConfig) {
        this.selectedConfig = selectedConfig;
    }

    public PredefineBoundVariableAction getPredefineAction() {
        return predefineAction;
    }

    @Override
    public VariableKind getVariableKind() {
        return VariableKind.INSTALLER_RUNTIME;
    }

    public TypedVariableList getSelectedVariable() {
        // Returns null while no config is selected, and getVariableList passes that null on.
        return selectedConfig == null ? null : selectedConfig.initializeBean();
    }

    @Override
    protected AbstractNodeTreeModel createModel() {
        return new PredefinedVariableTreeModel(this);
    }

    @Override
    protected List getSystemVariableNames() {
        return VariableResolver.installerVariableNames;
    }

    @Override
    protected DelegatingAction createInsertAction() {
        return new AddPredefinedVariableAction(this, this);
    }

    @Override
    protected String getStorageKey() {
        return "installerVariables";
    }

    protected TypedVariable createInstallerVariable() {
        // Each new variable is created for the owner's project config.
        return new TypedVariable(getOwner().getProjectConfig());
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        predefineAction = new PredefineBoundVariableAction(this, this);
    }

    @Override
    protected void registerShortcuts() {
        super.registerShortcuts();
        KeyBindings.register(JComponent.WHEN_FOCUSED, getTree(), predefineAction);
    }

    @Override
    public void setActionsEnabled(boolean actionsEnabled) {
        super.setActionsEnabled(actionsEnabled);
        // Keeps the predefine action's enabled state in step with the base class's actions.
        predefineAction.setEnabled(actionsEnabled);
    }

    final void predefineBoundVariable() {
        // Created before the dialog opens, but only used if the user confirms a choice.
        TypedVariable variable = createInstallerVariable();

        if (editor == null) {
            editor = new VariableSelectionDialog((BaseDialog) SwingUtilities.getAncestorOfClass(BaseDialog.class, this));
        }
        // Hand the variables currently in the tree to the selection dialog
        TypedVariableList containingVariables = new TypedVariableList(null);
        ((PredefinedVariableTreeModel) getTreeModel()).saveVariables(containingVariables.getVariables());
        // load receives the selected config, which may be null, together with the snapshot of the
        // tree's variables.
        editor.load(selectedConfig, containingVariables);
        editor.setVisible(true);
        // On cancel nothing is inserted and the new variable is discarded.
        if (!editor.isCanceled()) {
            variable.setName(editor.getSelectedVariableName());
            // Only the name is taken from the dialog; type and value stay as the TypedVariable
            // constructor set them.
            insertNodeAt(variable, null, false);
        }
    }

    @Override
    public void updateLookAndFeel() {
        super.updateLookAndFeel();
        // Until setSelectedConfig is called again, getVariableList returns null.
        selectedConfig = null;
        if (editor != null) editor.reset();
    }

    @Override
    protected Variable createDefaultVariable() {
        return createInstallerVariable();
    }

    @Override
    public AbstractVariableList getVariableList() {
        return getSelectedVariable();
    }
}
