/*
 * Selection page for compiler variables that pairs a CompilerVariablesTree as selection controller
 * with a CompilerVariablesPage as value pane. The base page obtains them through createController
 * and createTreePane, which delegate to createTree and createPage. showNode opens a variable
 * node's variable directly and leaves every other node to the base behaviour.
 */
package com.install4j.gui.views.variable.editor.compiler;

import com.welneria.framework.util.Refreshable;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.tree.ConfigTreeNode;
import com.install4j.gui.views.tree.TreeSelectionPanel;
import com.install4j.gui.views.variables2.VariablePanel;
import com.install4j.gui.views.variables2.VariableSelectionPage;
import com.install4j.gui.views.variables2.VariableTreeNode;

public class CompilerVariablesController extends VariableSelectionPage {
  public CompilerVariablesController(MainFrame owner, Refreshable parent) {
    super(owner, parent);
  }

  protected CompilerVariablesTree createTree() {
    return new CompilerVariablesTree(this);
  }

  protected CompilerVariablesPage createPage() {
    return new CompilerVariablesPage(this);
  }

  @Override
  public void showNode(ConfigTreeNode node) {
    if (node instanceof VariableTreeNode) {
      showVariable(((VariableTreeNode)node).getVariable());
    } else {
      super.showNode(node);
    }
  }

  @Override
  protected VariablePanel createTreePane() {
    return createPage();
  }

  @Override
  protected TreeSelectionPanel createController() {
    return createTree();
  }
}
