package com.install4j.gui.views;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.ViewSwitchAction;
import com.install4j.gui.views.installer.AutoUpdateOptionsStep;
import com.install4j.gui.views.installer.CustomCodeStep;
import com.install4j.gui.views.installer.UpdateOptionsStep;
import com.install4j.gui.views.installer.application.ScreensAndActionsPanel;
import com.install4j.gui.views.installer.dialogs.NonEditableDialogCellEditor;

import javax.swing.JOptionPane;

/**
 * Installer configuration step with four tabbed pages.
 */
public class InstallerStepView extends TabbedNavigationPanel {
  private static final String STEP_ID = "install4j.steps.installer";
  private ScreensAndActionsPanel customCodePanel;
  private CustomCodeStep installerFilesPanel;
  private UpdateOptionsStep installerOptionsPanel;
  private AutoUpdateOptionsStep installerPreviewPanel;

  public InstallerStepView(MainFrame context, ViewSwitchAction backwardAction,
                           ViewSwitchAction forwardAction, ViewSwitchAction submitAction) {
    super(context, backwardAction, forwardAction, submitAction);
  }

  public ScreensAndActionsPanel getCustomCodePanel() {
    return customCodePanel;
  }

  @Override
  public String getTitle() {
    return STEP_ID;
  }

  @Override
  public void propagateEnabled(boolean enabled) {
    // Base handling runs first. Then, when the step is disabled, all NonEditableDialogCellEditor
    // instances are disposed.
    super.propagateEnabled(enabled);
    if (!enabled) {
      NonEditableDialogCellEditor.disposeAll();
    }
  }

  /**
   * True when at least one custom code entry exists. Otherwise it switches to the custom code
   * page, shows a message, refreshes that page and returns false.
   */
  public boolean hasCustomCode() {
    if (getContext().getProjectConfig().getJdkSection().getGeneralSettings().getItems().size() == 0) {
      selectPage(installerFilesPanel);
      LookAndFeelSetup.showMessage(getContext(), "Please specify the location of your custom code first.", JOptionPane.WARNING_MESSAGE);
      selectPage(installerFilesPanel);
      // Refreshes the page so it shows the current, empty entry list.
      installerFilesPanel.refresh();
      return false;
    }
    return true;
  }

  @Override
  protected String getLabelText() {
    return "Configure the installer";
  }

  @Override
  protected void initComponents() {
    super.initComponents();
    customCodePanel = new ScreensAndActionsPanel(this);
    installerFilesPanel = new CustomCodeStep(this);
    installerOptionsPanel = new UpdateOptionsStep(this);
    installerPreviewPanel = new AutoUpdateOptionsStep(this);
    addPage(customCodePanel);
    addPage(installerFilesPanel);
    addPage(installerOptionsPanel);
    addPage(installerPreviewPanel);
  }
}
