/*
 * Tree of the project's compiler variables. It gives the base variable tree its kind, model, list,
 * system variable names, default new variable, insert action and storage key. getCompilerSettings
 * reads the list from the applications section of the owner's project configuration on each call,
 * and getVariableList returns that same list.
 */
package com.install4j.gui.views.variable.editor.compiler;

import com.install4j.config.VariableResolver;
import com.install4j.config.variable.AbstractVariableList;
import com.install4j.config.variable.Variable;
import com.install4j.config.variable.VariableKind;
import com.install4j.config.variable.VariableList;
import com.install4j.gui.views.tree.AbstractNodeTreeModel;
import com.install4j.gui.views.tree.AbstractTreePanel;
import com.install4j.gui.views.a.c.actions.DelegatingAction;
import com.install4j.gui.views.variables2.VariableTree;

import java.util.List;

public class CompilerVariablesTree extends VariableTree {
  public CompilerVariablesTree(AbstractTreePanel owner) {
    super(owner);
  }

  @Override
  public VariableKind getVariableKind() {
    return VariableKind.COMPILER;
  }

  
  public VariableList getCompilerSettings() {
    return getOwner().getProjectConfig().getApplicationsSection().getCompilerVariables();
  }

  @Override
  protected AbstractNodeTreeModel createModel() {
      return new CompilerVariableModel(this);
  }

  @Override
  protected List getSystemVariableNames() {
    return VariableResolver.compilerVariableNames;
  }

  @Override
  protected Variable createDefaultVariable() {
      return new Variable(getOwner().getProjectConfig());
  }

  @Override
  public AbstractVariableList getVariableList() {
    return getCompilerSettings();
  }

  @Override
  protected DelegatingAction createInsertAction() {
    // The tree is passed both as the action's owner and as the tree the action works on.
    return new AddCompilerVariableAction(this, this);
  }

  @Override
  protected String getStorageKey() {
    return "compilerVariables";
  }
}
