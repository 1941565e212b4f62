/*
 * Fills the variable selection tree with one flat level of nodes, one for each launcher variable
 * descriptor.
 */
package com.install4j.gui.views.editors.variables.launcher;

import com.welneria.framework.gui.selection.RootNode;
import com.install4j.config.VariableResolver;
import com.install4j.config.variable.VariableDescriptor;
import com.install4j.gui.views.variables.VariableTreeModel;
import com.install4j.gui.views.variables.VariableTreeNode;

import java.util.List;

public class LauncherVariableTreeBuilder extends VariableTreeModel {
  public LauncherVariableTreeBuilder(LauncherVariableEditor owner) {
    super(owner);
  }

  @Override
  protected void populateTree() {
    final RootNode r = (RootNode) root;
    // The unchecked cast treats the shared launcherVariables collection as a List. Nodes are added
    // directly under the root in list order, without grouping.
    for (VariableDescriptor variableDescriptor : (List<VariableDescriptor>) VariableResolver.launcherVariables) {
      r.add(new VariableTreeNode(variableDescriptor));
    }
  }

}
