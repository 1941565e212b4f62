/*
 * Selection dialog for compiler variables, built through create for either a frame or a dialog
 * owner. It lists variables from CompilerVariablesTreeBuilder and shows each one's value from the
 * project's variable set. Its edit button opens a CompilerVariablesWindow, and once that window is
 * confirmed the tree is rebuilt.
 */
package com.install4j.gui.views.variable.editor.compiler;

import com.app.splash.SplashException;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.selection.SelectionTreeModel;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.variables.VariableSelectionDialog;

import java.awt.Window;

public class CompilerVariablesDialog extends VariableSelectionDialog {

  private CompilerVariablesWindow window;

  public static CompilerVariablesDialog create(Window owner, MainFrame mainFrame) {
    // Any owner that is not a BaseFrame is cast to BaseDialog, so other window types raise
    // ClassCastException.
    if (owner instanceof BaseFrame)
      return new CompilerVariablesDialog((BaseFrame)owner, mainFrame);
    else
      return new CompilerVariablesDialog((BaseDialog)owner, mainFrame);
  }

  private CompilerVariablesDialog(BaseFrame owner, MainFrame mainFrame) {
    super(owner, mainFrame);
  }

  private CompilerVariablesDialog(BaseDialog owner, MainFrame mainFrame) {
    super(owner, mainFrame);
  }

  @Override
  protected VariableKind getVariableType() {
    return VariableKind.COMPILER;
  }

  @Override
  protected String formatValue(String varName) {
    try {
      return getMainFrame().getProjectConfig().getVariableSet().getValue("", varName);
    } catch (SplashException e) {
      return "";
    }
  }

  @Override
  protected SelectionTreeModel createTreeModel() {
    return new CompilerVariablesTreeBuilder(this);
  }

  @Override
  protected boolean showsDefaultValue() {
    return true;
  }

  @Override
  protected boolean showsEditButton() {
    return true;
  }

  @Override
  protected void onEdit() {
    // The edit window is created on the first edit and reused afterwards; refreshView refreshes it
    // as well once it exists.
    if (window == null) {
      window = new CompilerVariablesWindow(getMainFrame(), this);
    }

    window.setVisible(true);
    if (!window.isCanceled())
      configureTree();
  }

  @Override
  public void refreshView() {
    super.refreshView();
    if (window != null)
      window.refresh();
  }
}
