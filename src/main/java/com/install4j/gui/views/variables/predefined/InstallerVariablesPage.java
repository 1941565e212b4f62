/*
 * Pairs a tree of predefined installer variables with an editor pane. createController supplies an
 * InstallerVariablesPanel as the tree, and createTreePane supplies a
 * PredefinedVariableEditorFactory as the editor side. showNode switches the editor to the chosen
 * variable. The add button opens a drop-down menu with the panel's insert and predefine actions.
 */
package com.install4j.gui.views.variables.predefined;

import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.IconUtils;
import com.welneria.framework.gui.DropDownButton;
import com.welneria.framework.gui.StyledPopupMenu;
import com.welneria.framework.util.Refreshable;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.tree.ConfigTreeNode;
import com.install4j.gui.views.tree.TreeSelectionPanel;
import com.install4j.gui.views.a.c.actions.NewItemAction;
import com.install4j.gui.views.variables2.VariablePanel;
import com.install4j.gui.views.variables2.VariableSelectionPage;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

public class InstallerVariablesPage extends VariableSelectionPage {

    public InstallerVariablesPage(MainFrame owner, Refreshable refreshable) {
        super(owner, refreshable);
    }

    protected InstallerVariablesPanel createPredefinedPanel() {
        return new InstallerVariablesPanel(this);
    }

    protected PredefinedVariableEditorFactory createEditorFactory() {
        return new PredefinedVariableEditorFactory(this);
    }

    @Override
    protected JButton createButton() {
        JPopupMenu popupMenu = new StyledPopupMenu();
        // Both menu entries come from the selection pane; getPredefineAction returns the action
        // built in that panel's initComponents.
        popupMenu.add(((InstallerVariablesPanel) createSelectionPane()).getInsertAction());
        popupMenu.add(((InstallerVariablesPanel) createSelectionPane()).getPredefineAction());

        JButton button = new DropDownButton(IconUtils.ADD_ICON, popupMenu);
        // The shortcut text appended to the tooltip comes from NewItemAction.NEW_ACCELERATOR_KEY.
        button.setToolTipText("Add new pre-defined variables" + KeyBindings.getShortcutText(NewItemAction.NEW_ACCELERATOR_KEY));
        return button;
    }

    @Override
    public void showNode(ConfigTreeNode selectedNode) {
        // Any node that is not a predefined variable node, null included, clears the editor.
        if (selectedNode instanceof PredefinedVariableNode) {
            showVariable(((PredefinedVariableNode) selectedNode).getVariable());
        } else {
            showNoSelection();
        }
    }

    @Override
    protected VariablePanel createTreePane() {
        return createEditorFactory();
    }

    @Override
    protected TreeSelectionPanel createController() {
        return createPredefinedPanel();
    }
}
