/*
 * Tree model for compiler variables. The base class calls createNode for each variable object,
 * which wraps it in a CompilerVariableNode, and createVariable reads the variable back out of a
 * node.
 */
package com.install4j.gui.views.variable.editor.compiler;

import com.install4j.config.variable.Variable;
import com.install4j.gui.views.tree.ConfigTreeNode;
import com.install4j.gui.views.variables2.VariableTreeNode;
import com.install4j.gui.views.variables2.VariableTreePanelBase;

public class CompilerVariableModel extends VariableTreePanelBase {
  public CompilerVariableModel(CompilerVariablesTree owner) {
    super(owner);
  }

  protected CompilerVariableNode createCompilerNode(Object obj) {
    return new CompilerVariableNode((Variable)obj);
  }

  @Override
  protected Variable createVariable(ConfigTreeNode node) {
    // Any node that is not a VariableTreeNode raises ClassCastException here.
    return ((VariableTreeNode) node).getVariable();
  }

  @Override
  protected VariableTreeNode createNode(Object obj) {
    return createCompilerNode(obj);
  }
}
