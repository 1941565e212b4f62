/*
 * A tree selection panel for installation components. It creates the ComponentTreeModel, the cell
 * renderer and the add action, and it acts as the renderer's FlagSource. getAllComponents flattens
 * the tree into its components, and reset inserts one fresh component for the project.
 */
package com.install4j.gui.views.components;

import com.install4j.config.components.Component2;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.gui.views.a.config.ConfigEntryNode;
import com.install4j.gui.views.tree.AbstractNodeTreeModel;
import com.install4j.gui.views.tree.ConfigTreeNode;
import com.install4j.gui.views.tree.NodeCellRenderer;
import com.install4j.gui.views.tree.TreeSelectionPanel;
import com.install4j.gui.views.a.c.actions.DelegatingAction;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ComponentTreeView extends TreeSelectionPanel implements FlagSource {
  private static final String COMPONENTS_KEY = "components";

  public ComponentTreeView(ComponentPageView owner) {
    super(owner);
  }

  protected boolean isRegistered() {
    return true;
  }

  protected String getConfigKey() {
    return COMPONENTS_KEY;
  }

  protected String getItemTypeName(boolean plural) {
    return plural ? "components" : "component";
  }

  protected String getStorageKey() {
    return "components";
  }

  /**
   * Inserts a single new Component2 bound to the project configuration; the null argument is
   * passed unchanged to insertNode.
   */
  public void reset() {
    insertNode(new Component2(getOwner().getProjectConfig()), null);
  }

  protected AbstractNodeTreeModel createModel() {
    return new ComponentTreeModel(this);
  }

  /**
   * Passes this view both as the tree view and as the flag source, so the renderer's ID suffix
   * follows this view's getFlag.
   */
  protected NodeCellRenderer createRenderer() {
    return new ComponentTreeCellRenderer(this, this);
  }

  /**
   * A preorder walk from the root returns the components in top-to-bottom tree order and leaves
   * out folder nodes; a new list is built on each call. Example: a root holding A and folder F
   * with B gives [A, B].
   */
  public List getAllComponents() {
    List components = new ArrayList();
    Enumeration enumeration = ((ConfigTreeNode)getTreeModel().getRoot()).preorderEnumeration();
    while (enumeration.hasMoreElements()) {
      ConfigTreeNode node = (ConfigTreeNode)enumeration.nextElement();
      if (node instanceof ConfigEntryNode) {
        components.add(((ConfigEntryNode)node).getComponent());
      }
    }
    return components;
  }

  protected DelegatingAction createInsertAction() {
    // This view is passed as both arguments, so the action's stored view and its owner are the
    // same object.
    return new AddComponentAction(this, this);
  }

  protected boolean isFolderAllowed() {
    return true;
  }
}
