/*
 * Picks launcher runtime variables from a selection dialog. It supplies its own tree model, and
 * turns off the default-value column, the edit button and initial expansion. The static create
 * method chooses the parent-window constructor.
 */
package com.install4j.gui.views.editors.variables.launcher;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.selection.SelectionTreeModel;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.variables.VariableSelectionDialog;

import java.awt.Window;

public class LauncherVariableEditor extends VariableSelectionDialog {
  /**
   * Dispatches on the runtime type of the parent: a BaseDialog uses the dialog constructor, and
   * any other Window is cast to BaseFrame. A window of neither type therefore throws
   * ClassCastException.
   */
  public static LauncherVariableEditor create(Window parentWindow, MainFrame owner) {
    if (parentWindow instanceof BaseDialog) {
      return new LauncherVariableEditor((BaseDialog)parentWindow, owner);
    } else {
      return new LauncherVariableEditor((BaseFrame)parentWindow, owner);
    }
  }

  private LauncherVariableEditor(BaseDialog parentWindow, MainFrame owner) {
    super(parentWindow, owner);
  }

  private LauncherVariableEditor(BaseFrame parentWindow, MainFrame owner) {
    super(parentWindow, owner);
  }

  @Override
  protected VariableKind getVariableType() {
    return VariableKind.LAUNCHER_RUNTIME;
  }

  @Override
  protected String formatValue(String value) {
    // Returns null for every value, whatever is passed in.
    return null;
  }

  @Override
  protected SelectionTreeModel createTreeModel() {
    return new LauncherVariableTreeBuilder(this);
  }

  @Override
  protected boolean showsDefaultValue() {
    return false;
  }

  @Override
  protected boolean showsEditButton() {
    return false;
  }

  @Override
  protected boolean isExpandedByDefault() {
    return false;
  }
}
