/*
 * Pairs the component tree with a card panel. Selecting a tree node chooses which card is shown
 * (the component editor, the folder editor or the no-selection card) and loads the matching
 * configuration object into it. The card names registered in addCards must match the names passed
 * to showCard. The tree pane built by createTreePane also serves as the controller returned by
 * createController.
 */
package com.install4j.gui.views.components;

import com.install4j.config.components.Component2;
import com.install4j.config.components.ComponentFolder;
import com.install4j.gui.views.a.config.ConfigEntryNode;
import com.install4j.gui.views.a.config.ConfigNode;
import com.install4j.gui.views.tree.AbstractTreePanel;
import com.install4j.gui.views.tree.ConfigTreeNode;
import com.install4j.gui.views.tree.TreeSelectionPanel;
import com.install4j.gui.views.files2.ComponentsStep;

import javax.swing.JPanel;

public class ComponentPageView extends AbstractTreePanel {
  private static final String SELECTION_CARD = "componentSelection";
  private static final String FOLDER_CARD = "componentFolderSelection";

  private ComponentPanel componentPanel;
  private ComponentFolderPanel folderPanel;

  public ComponentPageView(ComponentsStep step) {
    super(step.getOwner(), step);
    initialize();
  }

  protected String getNoSelectionText() {
    return "Please select an installation component";
  }

  protected String getHeaderText() {
    return "Installation components:";
  }

  /**
   * The superclass cards are added first, then both editors are registered under the names that
   * showComponent and showFolder later switch to.
   */
  protected void addCards() {
    super.addCards();
    componentPanel = new ComponentPanel(this);
    folderPanel = new ComponentFolderPanel(this);

    JPanel cardPanel = getCardPanel();
    cardPanel.add(componentPanel, SELECTION_CARD);
    cardPanel.add(folderPanel, FOLDER_CARD);
  }

  protected ComponentTreeView createTreePane() {
    return new ComponentTreeView(this);
  }

  /**
   * ConfigEntryNode is tested first and maps to a Component2, and ConfigNode maps to a
   * ComponentFolder. Any other node, including null (for which both instanceof tests are false),
   * falls through to the no-selection card.
   */
  public void showNode(ConfigTreeNode newNode) {
    if (newNode instanceof ConfigEntryNode) {
      showComponent(((ConfigEntryNode)newNode).getComponent());
    } else if (newNode instanceof ConfigNode) {
      showFolder(((ConfigNode)newNode).getConfig());
    } else {
      showNoSelection();
    }
  }

  /**
   * The card is switched and the panel is registered as the active handler before the component is
   * loaded into its tabs.
   */
  private void showComponent(Component2 component) {
    showCard(SELECTION_CARD);
    setActiveHandler(component, componentPanel);
    componentPanel.setComponent(component);
  }

  /**
   * This follows the same order as showComponent, but uses the folder card and the folder panel.
   */
  private void showFolder(ComponentFolder folder) {
    showCard(FOLDER_CARD);
    setActiveHandler(folder, folderPanel);
    folderPanel.setComponentFolder(folder);
  }

  /**
   * Each call returns a new ComponentTreeView, exactly as createTreePane does.
   */
  protected TreeSelectionPanel createController() {
    return createTreePane();
  }
}
