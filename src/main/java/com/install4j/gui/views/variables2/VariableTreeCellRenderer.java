/*
 * Draws each variable tree node with the icon of the tree's variable kind, followed by the name
 * from getName(false).
 */
package com.install4j.gui.views.variables2;

import com.install4j.gui.views.tree.AbstractFolderNode;
import com.install4j.gui.views.tree.NodeCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

public class VariableTreeCellRenderer extends NodeCellRenderer {

  public VariableTreeCellRenderer(VariableTree variableTree) {
    super(variableTree);
  }

  @Override
  protected void formatEntry(AbstractFolderNode node, StyledLabelBuilder builder) {
    // Every node this renderer formats is cast to VariableTreeNode, so folders must be formatted
    // elsewhere.
    VariableTreeNode varNode = (VariableTreeNode) node;
    setIcon(((VariableTree)getOwner()).getVariableKind().getIcon());
    builder.add(varNode.getVariable().getName(false));

  }



}
