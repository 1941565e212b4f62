/*
 * Tree model that mirrors the variable list of the owning VariableTree. load clears the root,
 * places each variable under the folder for its category and then expands the whole tree. save
 * clears that same list and refills it from the tree in preorder, recomputing each variable's
 * category from its parent folder. Both read and write the list returned by getVariables, so the
 * tree and the list share one backing store.
 */
package com.install4j.gui.views.variables2;

import com.install4j.config.variable.Variable;
import com.install4j.config.variable.VariableDescriptor;
import com.install4j.gui.views.tree.AbstractNodeTreeModel;
import com.install4j.gui.views.tree.BaseTreePanel;
import com.install4j.gui.views.tree.ConfigTreeNode;
import com.install4j.gui.views.tree.FolderNode;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public abstract class VariableTreePanelBase extends AbstractNodeTreeModel {
  protected VariableTreePanelBase(VariableTree tree) {
    super(tree);
  }

  protected VariableTree getVariableTree() {
    return (VariableTree)super.getOwner();
  }

  @Override
  public void load() {
    getRootNode().removeAllChildren();
    List srcVariables = getVariables();
    if (srcVariables != null) {
      for (Iterator iterator = srcVariables.iterator(); iterator.hasNext();) {
        Variable srcVariable = (Variable)iterator.next();
        // The node found for the category is cast to FolderNode, so findNode must return a folder
        // for every category string.
        FolderNode folderNode = (FolderNode) findNode(srcVariable.getCategory(), true);
        VariableTreeNode node = createNode(srcVariable);
        folderNode.add(node);
      }
    }
    // The structure-changed event is fired on root once, after all children are added, and before
    // expandAll.
    nodeStructureChanged(root);
    expandAll();
  }

  protected abstract VariableTreeNode createNode(Object config);

  protected abstract Variable createVariable(ConfigTreeNode node);

  @Override
  public void save() {
    saveVariables(getVariables());
  }

  public void saveVariables(List destVariables) {
    // Clearing first makes the tree the only source, so any variable missing from the tree is
    // dropped from the list. Preorder means the list follows the tree's top-down order.
    destVariables.clear();
    Enumeration enumer = getRootNode().preorderEnumeration();
    while (enumer.hasMoreElements()) {
      ConfigTreeNode node = (ConfigTreeNode)enumer.nextElement();
      if (node instanceof VariableTreeNode) {
        final Variable destVariable = createVariable(node);
        FolderNode parent = (FolderNode)node.getParent();
        // The category string is taken from the parent folder through joinPath(1, '/'), with '/'
        // as the separator.
        destVariable.setCategory(parent.joinPath(1, '/'));
        destVariables.add(destVariable);
      }
    }
  }

  public List getVariables() {
    return getVariableTree().getVariableList().getVariables();
  }

  @Override
  protected String getNodeName(Object userObject) {
    // A null user object stands for a folder. A variable with an empty label is named "variable".
    if (userObject == null) return "New category";
    String name = ((VariableDescriptor)userObject).getLabel();
    if (name.isEmpty()) return "variable";
    return name;
  }

  @Override
  protected String uniqueName(String name, int count) {
    // Count 1 keeps the name unchanged, while count 3 turns "variable" into "variable3". No
    // separator is inserted between name and number.
    return count > 1 ? name + count : name;
  }

  @Override
  protected ConfigTreeNode createNode(String name, Object userObject) {
    // A null user object yields a folder. Otherwise a variable node is built, and if a name is
    // given, setUserObject renames the wrapped variable as well.
    if (userObject == null) return new FolderNode(name);
    VariableTreeNode node = createNode(userObject);
    if (name != null) {
      node.setUserObject(name);
    }
    return node;
  }

  @Override
  public boolean containsName(FolderNode root, String name, Object currentObject) {
    // With a current object, the whole tree from the root node is searched whatever root is
    // passed. Names are matched exactly, and the current variable itself is skipped by identity.
    // Without a current object, the base check applies.
    if (currentObject != null) {
      Enumeration enumer = getRootNode().preorderEnumeration();
      while (enumer.hasMoreElements()) {
        ConfigTreeNode node = (ConfigTreeNode)enumer.nextElement();
        if (node instanceof VariableTreeNode) {
          VariableTreeNode varNode = (VariableTreeNode)node;
          if (name.equals(varNode.getVariable().getName(false)) && varNode.getVariable() != currentObject) return true;
        }
      }
      return false;
    } else {
      return super.containsName(root, name, currentObject);
    }
  }

  @Override
  protected BaseTreePanel getOwner() {
    return getVariableTree();
  }
}
