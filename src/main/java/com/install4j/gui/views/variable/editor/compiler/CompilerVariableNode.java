/*
 * Tree node that holds one compiler variable, adding nothing to the base variable node.
 */
package com.install4j.gui.views.variable.editor.compiler;

import com.install4j.config.variable.Variable;
import com.install4j.gui.views.variables2.VariableTreeNode;

public class CompilerVariableNode extends VariableTreeNode {
  public CompilerVariableNode(Variable var) {
    super(var);
  }
}
