/*
 * Installer step with four tabbed pages: screens and actions, custom code, update options and
 * auto-update options. When the step is disabled, every NonEditableDialogCellEditor is disposed
 * after the base class handles the change. hasCustomCode checks that the project lists at least
 * one custom code item and, if it does not, moves the user to the custom code page.
 */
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

public class InstallerStepView extends TabbedNavigationPanel {
  private static final String STEP_ID = "install4j.steps.installer";
  private ScreensAndActionsPanel screensAndActionsPanel;
  private CustomCodeStep customCodePanel;
  private UpdateOptionsStep installerOptionsPanel;
  private AutoUpdateOptionsStep autoUpdateOptionsPanel;

  public InstallerStepView(MainFrame context, ViewSwitchAction backwardAction,
                           ViewSwitchAction forwardAction, ViewSwitchAction submitAction) {
    super(context, backwardAction, forwardAction, submitAction);
  }

  /**
   * Returns the screens-and-actions page, which is null until initComponents runs.
   */
  public ScreensAndActionsPanel getScreensAndActionsPanel() {
    return screensAndActionsPanel;
  }

  @Override
  public String getTitle() {
    return STEP_ID;
  }

  @Override
  public void propagateEnabled(boolean enabled) {
    // The base class handles the change first. The cell editors are disposed only when disabling.
    super.propagateEnabled(enabled);
    if (!enabled) {
      NonEditableDialogCellEditor.disposeAll();
    }
  }

  public boolean hasCustomCode() {
    // Zero custom code items: the custom code page is selected before and after the warning, then
    // refreshed, and the method returns false. Otherwise it returns true without touching the UI.
    if (getContext().getProjectConfig().getInstallerSection().getCustomCodeConfig().getItems().size() == 0) {
      selectPage(customCodePanel);
      LookAndFeelSetup.showMessage(getContext(), "Please specify the location of your custom code first.", JOptionPane.WARNING_MESSAGE);
      selectPage(customCodePanel);
      customCodePanel.refresh();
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
    // Each page receives this view. The fields are filled here, so hasCustomCode and the getter
    // need initComponents to have run.
    screensAndActionsPanel = new ScreensAndActionsPanel(this);
    customCodePanel = new CustomCodeStep(this);
    installerOptionsPanel = new UpdateOptionsStep(this);
    autoUpdateOptionsPanel = new AutoUpdateOptionsStep(this);
    addPage(screensAndActionsPanel);
    addPage(customCodePanel);
    addPage(installerOptionsPanel);
    addPage(autoUpdateOptionsPanel);
  }
}
