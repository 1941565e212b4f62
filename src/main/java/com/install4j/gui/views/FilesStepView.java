/*
 * Files step with four tabbed pages, created and added in initComponents in this order:
 * DefinitionStep, ResultsStep, OptionsStep and ComponentsStep. Other code reaches the tree of the
 * first page and the component tree of the last page through getters. resetFiles reloads and
 * deactivates only the first page.
 */
package com.install4j.gui.views;

import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.ViewSwitchAction;
import com.install4j.gui.views.tree.BaseTreePanel;
import com.install4j.gui.views.files2.ComponentsStep;
import com.install4j.gui.views.files2.DefinitionStep;
import com.install4j.gui.views.files2.OptionsStep;
import com.install4j.gui.views.files2.ResultsStep;
import com.install4j.gui.views.fileset.FileSetTreePanel;

public class FilesStepView extends TabbedNavigationPanel {
  /**
   * Returned by getTitle as the step's identifier.
   */
  private static final String STEP_ID = "install4j.steps.files";
  private DefinitionStep fileListPanel;
  private ResultsStep fileOptionsPanel;
  private OptionsStep fileFilterPanel;
  private ComponentsStep fileSelectionPanel;

  public FilesStepView(MainFrame context, ViewSwitchAction backwardAction,
                       ViewSwitchAction forwardAction, ViewSwitchAction submitAction) {
    super(context, backwardAction, forwardAction, submitAction);
  }

  @Override
  public String getTitle() {
    return STEP_ID;
  }

  /**
   * Reloads the definition page's tree from the project and deactivates that page. The other three
   * pages are left as they are.
   */
  public void resetFiles() {
    fileListPanel.getTree().reloadModel();
    fileListPanel.setActive(false);
  }

  /**
   * Returns the tree of the DefinitionStep page, the same one resetFiles reloads.
   */
  public FileSetTreePanel getFileTable() {
    return fileListPanel.getTree();
  }

  /**
   * Returns the component tree of the ComponentsStep page.
   */
  public BaseTreePanel getFileTree() {
    return fileSelectionPanel.getComponentTree();
  }

  @Override
  protected String getLabelText() {
    return "Choose distributed files";
  }

  @Override
  protected void initComponents() {
    super.initComponents();
    // Each page is given this view as its parent before it is added. The pages are null until
    // initComponents runs, so the getters and resetFiles depend on it having run.
    fileListPanel = new DefinitionStep(this);
    fileOptionsPanel = new ResultsStep(this);
    fileFilterPanel = new OptionsStep(this);
    fileSelectionPanel = new ComponentsStep(this);
    addPage(fileListPanel);
    addPage(fileOptionsPanel);
    addPage(fileFilterPanel);
    addPage(fileSelectionPanel);
  }
}
