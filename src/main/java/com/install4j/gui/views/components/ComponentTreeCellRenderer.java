/*
 * Renders component entries in the component tree with a fixed icon and the component's name. A
 * grey ID suffix is added when the flag source reports its flag as set.
 */
package com.install4j.gui.views.components;

import com.install4j.LookAndFeelSetup;
import com.install4j.config.components.Component2;
import com.install4j.config.components.ComponentNode;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.gui.views.a.config.ConfigEntryNode;
import com.install4j.gui.views.tree.AbstractFolderNode;
import com.install4j.gui.views.tree.NodeCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import javax.swing.Icon;

public class ComponentTreeCellRenderer extends NodeCellRenderer {
  /**
   * The icon is loaded once, when the class initializes, and is shared by every renderer instance.
   */
  public static final Icon COMPONENT_ICON = LookAndFeelSetup.loadIcon("component_16.png");
  /**
   * The flag is read on every render, so a change to it shows up the next time the cells are
   * painted.
   */
  private FlagSource flagSource;

  public ComponentTreeCellRenderer(ComponentTreeView treeView, FlagSource flagSource) {
    super(treeView);
    this.flagSource = flagSource;
  }

  /**
   * The cast assumes folderNode is a ConfigEntryNode and throws for any other node type. The name
   * comes from getName(false), and the ID, when shown, follows it in the same label.
   */
  protected void formatEntry(AbstractFolderNode folderNode, StyledLabelBuilder labelBuilder) {
    ConfigEntryNode configNode = (ConfigEntryNode)folderNode;
    setIcon(COMPONENT_ICON);

    Component2 object = configNode.getComponent();
    String s = object.getName(false);
    labelBuilder.add(s);
    appendDisplayedId(labelBuilder, object);
  }

  private void appendDisplayedId(StyledLabelBuilder builder, ComponentNode component) {
    // The grey ID suffix appears only while flagSource's flag is set; createRenderer passes this tree
    // view as flagSource.
    if (flagSource.getFlag()) builder.add(" [ID " + component.getDisplayedId() + "]", GREY);
  }
}
