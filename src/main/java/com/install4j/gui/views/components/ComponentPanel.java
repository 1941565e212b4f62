/*
 * Edits a selected Component2 across four tabs: Files, Options, Description and Dependencies.
 * createTabs builds the tab panels and initLayout adds them in that order, so createTabs must
 * already have run. Selecting a component stores it in the superclass and calls onActivate on
 * every tab, while populate saves only the Description tab.
 */
package com.install4j.gui.views.components;

import com.install4j.config.components.Component2;
import com.install4j.gui.views.tree.AbstractTabPanel;
import com.install4j.gui.views.component.options.ComponentDescriptionPanel;
import com.install4j.gui.views.component.options.ComponentFlagsPanel;
import com.install4j.gui.views.component.options.DependenciesPanel;
import com.install4j.gui.views.component.options.FileSelectionPanel;

public class ComponentPanel extends AbstractTabPanel {
  private FileSelectionPanel filesPanel;
  private ComponentFlagsPanel optionsPanel;
  private ComponentDescriptionPanel descriptionPanel;
  private DependenciesPanel dependenciesPanel;

  public ComponentPanel(ComponentPageView controller) {
    super(controller);
  }

  /**
   * The component is stored before the four onActivate calls, so each tab refreshes against the
   * new selection.
   */
  public void setComponent(Component2 object) {
    super.setSelected(object);
    filesPanel.onActivate();
    optionsPanel.onActivate();
    descriptionPanel.onActivate();
    dependenciesPanel.onActivate();
  }

  /**
   * The save is skipped when nothing is selected, and the Files, Options and Dependencies tabs are
   * never saved from here.
   */
  public void populate() {
    if (getSelectedObject() != null) {
      descriptionPanel.saveSettings();
    }
  }

  protected void createTabs() {
    super.createTabs();

    filesPanel = new FileSelectionPanel(this);
    optionsPanel = new ComponentFlagsPanel(this);
    descriptionPanel = new ComponentDescriptionPanel(this);
    dependenciesPanel = new DependenciesPanel(this);
  }

  protected void initLayout() {
    addTab("Files", filesPanel);
    addTab("Options", optionsPanel);
    addTab("Description", descriptionPanel);
    addTab("Dependencies", dependenciesPanel);

    super.initLayout();
  }

  /**
   * The argument is cast without a check, so anything other than a Component2 throws
   * ClassCastException.
   */
  public void setSelected(Object object) {
    setComponent((Component2)object);
  }
}
