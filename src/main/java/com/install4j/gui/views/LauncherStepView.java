/*
 * Launcher step built on ItemListView. It supplies the launcher-specific labels, menu title and
 * mnemonic, icons, settings key, list model and cell renderer, and the base class uses them to
 * show and edit the project's launchers. When the step is disabled, the launcher model's wizard is
 * refreshed after the base class handles the change.
 */
package com.install4j.gui.views;

import com.install4j.LookAndFeelSetup;
import com.install4j.config.ProjectConfig2;
import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.ViewSwitchAction;
import com.install4j.gui.views.items.ItemCellRenderer;
import com.install4j.gui.views.items.ItemListModel;
import com.install4j.gui.views.items.ItemListView;
import com.install4j.gui.views.launcher.LauncherListCellRenderer;
import com.install4j.gui.views.launcher.LauncherListModel;

import javax.swing.Icon;

public class LauncherStepView extends ItemListView {
  /**
   * Both icons are loaded once when the class is initialised. The 32-pixel icon is the item icon
   * and the 16-pixel one the new-item icon.
   */
  private static final Icon LAUNCHER_ICON_32 = LookAndFeelSetup.loadIcon("new_launcher_32.png");
  private static final Icon LAUNCHER_ICON_16 = LookAndFeelSetup.loadIcon("new_launcher_16.png");
  /**
   * Returned as the title and registered as the help id in layoutComponents.
   */
  private static final String STEP_ID = "install4j.steps.launcher";

  public LauncherStepView(MainFrame context, ViewSwitchAction backwardAction,
                          ViewSwitchAction forwardAction, ViewSwitchAction submitAction) {
    super(context, backwardAction, forwardAction, submitAction);
  }

  @Override
  public String getTitle() {
    return STEP_ID;
  }

  @Override
  protected void layoutComponents() {
    super.layoutComponents();
    LookAndFeelSetup.enableHelp(this, STEP_ID);
  }

  @Override
  protected String getLabelText() {
    return "Configure application launchers";
  }

  @Override
  protected String getDescription() {
    return "In this step, you can configure one or more executables to launch your application. Use drag and drop to reorder your launchers in the list.";
  }

  /**
   * Returns the singular lower-case noun, while getGroupName returns the plural.
   */
  @Override
  protected String onDone() {
    return "launcher";
  }

  @Override
  protected String getItemLabel() {
    return "Launcher";  
  }

  @Override
  protected String getGroupName() {
    return "launchers";
  }

  @Override
  protected String getMenuTitle() {
    return "Launcher";
  }

  @Override
  protected char getMenuMnemonic() {
    // Mnemonic for the "Launcher" menu.
    return 'L';
  }

  @Override
  protected ItemListModel createModel() {
    // The model must be a LauncherListModel, because propagateEnabled casts getModel() to that
    // type.
    return new LauncherListModel(this);
  }

  @Override
  protected ItemCellRenderer createCellRenderer() {
    return new LauncherListCellRenderer(this);
  }

  @Override
  protected int indexOf(ProjectConfig2 projectConfig) {
    // Returns the current number of launchers in the project, for example 3 when three are
    // configured.
    return projectConfig.getLauncherSection().getLaunchers().size();
  }

  @Override
  protected Icon getItemIcon() {
    return LAUNCHER_ICON_32;
  }

  @Override
  protected Icon getNewItemIcon() {
    return LAUNCHER_ICON_16;
  }

  @Override
  protected String getSettingKey() {
    // Key under which the base class stores this list's settings.
    return "launchers";
  }

  @Override
  public void propagateEnabled(boolean enabled) {
    super.propagateEnabled(enabled);
    // The wizard is refreshed only when disabling, after the base class has run.
    if (!enabled) {
      ((LauncherListModel) getModel()).refreshWizard();
    }
  }
}
