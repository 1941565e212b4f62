/*
 * Displays a selected ComponentFolder in an Options tab and a Description tab. createTabs has to
 * run before initLayout, because initLayout adds the panels that createTabs builds and would
 * otherwise add null. Selecting a folder through setSelected or setComponentFolder records it and
 * reactivates both tabs, while populate writes only the description back.
 */
package com.install4j.gui.views.components;

import com.install4j.config.components.ComponentFolder;
import com.install4j.gui.views.tree.AbstractTabPanel;
import com.install4j.gui.views.component.options.ComponentDescriptionPanel;
import com.install4j.gui.views.component.options.InitiallyExpandedPanel;

public class ComponentFolderPanel extends AbstractTabPanel {
  private InitiallyExpandedPanel optionsPanel;
  private ComponentDescriptionPanel descriptionPanel;

  public ComponentFolderPanel(ComponentPageView controller) {
    super(controller);
  }

  /**
   * The folder is recorded in the superclass before either tab is activated, so both tabs refresh
   * after the selection has changed.
   */
  public void setComponentFolder(ComponentFolder object) {
    super.setSelected(object);
    optionsPanel.onActivate();
    descriptionPanel.onActivate();
  }

  /**
   * With no folder selected there is nothing to write back, so the save is skipped; the Options
   * tab is not saved from here.
   */
  public void populate() {
    if (getSelectedObject() != null) {
      descriptionPanel.saveSettings();
    }
  }

  protected void createTabs() {
    super.createTabs();
    optionsPanel = new InitiallyExpandedPanel(this);
    descriptionPanel = new ComponentDescriptionPanel(this);
  }

  protected void initLayout() {
    addTab("Options", optionsPanel);
    addTab("Description", descriptionPanel);

    super.initLayout();
  }

  /**
   * This is the generic entry point from the controller; it casts without a check, so any argument
   * other than a ComponentFolder throws ClassCastException.
   */
  public void setSelected(Object object) {
    setComponentFolder((ComponentFolder)object);
  }
}
