/*
 * Converts between the project's nested list of components and folders and a tree of nodes. load
 * rebuilds the tree from the configuration's file section: each ComponentFolder becomes a
 * ConfigNode whose children are built recursively, and each Component2 becomes a ConfigEntryNode.
 * save walks the tree the other way, first rewriting every folder's child list and then the
 * top-level list. As a result, the current order and nesting of the nodes becomes the saved order.
 */
package com.install4j.gui.views.components;

import com.install4j.config.DistributionFiles;
import com.install4j.config.components.Component2;
import com.install4j.config.components.ComponentFolder;
import com.install4j.config.components.ComponentNode;
import com.install4j.gui.views.a.config.ConfigEntryNode;
import com.install4j.gui.views.a.config.ConfigNode;
import com.install4j.gui.views.tree.AbstractNodeTreeModel;
import com.install4j.gui.views.tree.BaseTreePanel;
import com.install4j.gui.views.tree.ConfigTreeNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class ComponentTreeModel extends AbstractNodeTreeModel {
  public ComponentTreeModel(BaseTreePanel panel) {
    super(panel);
  }

  /**
   * Existing nodes are cleared first so that repeated loads don't duplicate entries. Listeners are
   * told about the structure change before every node is expanded.
   */
  public void load() {
    getRootNode().removeAllChildren();
    buildNodes(getConfiguration().getComponents(), getRootNode());
    nodeStructureChanged(root);
    expandAll();
  }

  /**
   * The recursion follows the folder nesting, and list elements that are neither a ComponentFolder
   * nor a Component2 are skipped. Example: the list [A, F{B, C}] gives the root the children A and
   * F, with B and C under F.
   */
  private void buildNodes(List components, ConfigTreeNode node) {
    Iterator iterator = components.iterator();
    while (iterator.hasNext()) {
      ComponentNode component = (ComponentNode)iterator.next();
      if (component instanceof ComponentFolder) {
        ComponentFolder folder = (ComponentFolder)component;
        ConfigNode folderNode = new ConfigNode(folder);
        node.add(folderNode);
        buildNodes(folder.getComponents(), folderNode);
      } else if (component instanceof Component2) {
        node.add(new ConfigEntryNode((Component2)component));
      }
    }
  }

  /**
   * Folder lists are rewritten before the top-level list is collected; both take their order from
   * the nodes' current child order.
   */
  public void save() {
    updateFolderLists(getRootNode());
    List components = collectComponents(getRootNode());
    getConfiguration().setComponents(components);
  }

  /**
   * The traversal is depth-first: each folder's list is set from its direct children before the
   * method descends into those children.
   */
  private void updateFolderLists(ConfigTreeNode node) {
    Enumeration enumeration = node.children();

    while (enumeration.hasMoreElements()) {
      ConfigTreeNode treeNode = (ConfigTreeNode)enumeration.nextElement();
      if (treeNode instanceof ConfigNode) {
        ConfigNode configNode = (ConfigNode)treeNode;
        List list = collectComponents(configNode);
        configNode.getConfig().setComponents(list);
        updateFolderLists(configNode);
      }
    }
  }

  /**
   * Only direct children are collected, and each folder appears as a single entry rather than
   * being flattened. Example: root children A and F{B} give [A, F].
   */
  private List collectComponents(ConfigTreeNode node) {
    List list = new ArrayList();

    Enumeration enumeration = node.children();

    while (enumeration.hasMoreElements()) {
      ConfigTreeNode treeNode = (ConfigTreeNode)enumeration.nextElement();
      if (treeNode instanceof ConfigNode) {
        list.add(((ConfigNode)treeNode).getConfig());
      } else if (treeNode instanceof ConfigEntryNode) {
        list.add(((ConfigEntryNode)treeNode).getComponent());
      }
    }

    return list;
  }

  /**
   * Any item that is not a Component2 gets a fixed folder name.
   */
  protected String getNodeName(Object newItem) {
    if (newItem instanceof Component2) return ((Component2) newItem).getName(false);
    else return "New Component Folder";
  }

  /**
   * A Component2 is renamed to the given name and wrapped. Any other item is ignored, and a new
   * ComponentFolder is created for the project in its place.
   */
  protected ConfigTreeNode createNode(String name, Object newItem) {
    if (newItem instanceof Component2) {
      Component2 component = (Component2)newItem;
      component.setName(name);
      return new ConfigEntryNode(component);
    } else {
      ComponentFolder folder = new ComponentFolder(getOwner().getOwner().getProjectConfig());
      folder.setName(name);
      return new ConfigNode(folder);
    }
  }

  /**
   * The component list lives in the project's file section, which both load and save read and
   * write.
   */
  private DistributionFiles getConfiguration() {
    return getOwner().getOwner().getProjectConfig().getFileSection();
  }
}
