/*
 * Tree of variables for one kind, with abstract hooks for the kind, the backing list, the reserved
 * system names and the default new variable. Renaming a node goes through validateEdit, which
 * applies its own checks before the base validation runs. reset inserts one default variable,
 * passing null as the second argument.
 */
package com.install4j.gui.views.variables2;

import com.welneria.framework.gui.CellValueEditor;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.variable.AbstractVariableList;
import com.install4j.config.variable.Variable;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.views.tree.AbstractTreePanel;
import com.install4j.gui.views.tree.FolderNode;
import com.install4j.gui.views.tree.NodeCellRenderer;
import com.install4j.gui.views.tree.TreeSelectionPanel;
import com.install4j.gui.views.tree.TreeTextCellEditor;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class VariableTree extends TreeSelectionPanel {
  protected VariableTree(AbstractTreePanel parentPanel) {
    super(parentPanel);
  }

  public abstract VariableKind getVariableKind();

  public abstract AbstractVariableList getVariableList();

  protected abstract List getSystemVariableNames();

  protected abstract Variable createDefaultVariable();

  @Override
  protected String getConfigKey() {
    return null;
  }

  @Override
  protected String getItemTypeName(boolean plural) {
    return null;
  }

  @Override
  public void reset() {
    insertNode(createDefaultVariable(), null);
  }

  @Override
  protected NodeCellRenderer createRenderer() {
    return new VariableTreeCellRenderer(this);
  }

  @Override
  public boolean validateEdit(CellValueEditor cellEditor, String newValue, Object editValue) {
    // The name is trimmed for these checks, but the untrimmed newValue is what goes on to the base
    // validation.
    String name = newValue.trim();
    DefaultMutableTreeNode editingNode = (DefaultMutableTreeNode)getTree().getEditingPath().getLastPathComponent();
    if (editingNode instanceof VariableTreeNode) {
      // The duplicate check runs first and skips the variable being edited, so a node may keep its
      // own name. Names are compared exactly, so case matters.
      if (getTreeModel().containsName(getTreeModel().getRootNode(), name, ((VariableTreeNode)editingNode).getVariable())) {
        showError("A variable with that name already exists.");
        return false;
      }
      // Any occurrence of $, { or } anywhere in the trimmed name is rejected.
      if (name.indexOf('$') > -1 || name.indexOf('{') > -1 || name.indexOf('}') > -1) {
        showError("The variable name must not contain the following characters: $ { }");
        return false;
      }
      // Reached only after the duplicate and character checks. Input that is only whitespace trims
      // to an empty name and fails here.
      if (name.length() == 0) {
        showError("The variable name must not be empty.");
        return false;
      }
      // The trimmed name must not appear in the subclass's list of system variable names.
      if (getSystemVariableNames().contains(name)) {
        showError("This name is in conflict with a system variable.");
        return false;
      }
    } else if (editingNode instanceof FolderNode) {
      // For folders, only the exact name "System variables" is rejected; every other folder name
      // goes straight to the base check. Each failure above shows a warning and returns false.
      if (name.equals("System variables")) {
        showError("User defined variables cannot be placed in the system category.");
        return false;
      }
    }

    return super.validateEdit(cellEditor, newValue, editValue);
  }

  private void showError(String message) {
    LookAndFeelSetup.showMessage(this, message, JOptionPane.WARNING_MESSAGE);
  }

  @Override
  protected TreeTextCellEditor createCellEditor() {
    return new TreeTextCellEditor(this, false, false);
  }

}
