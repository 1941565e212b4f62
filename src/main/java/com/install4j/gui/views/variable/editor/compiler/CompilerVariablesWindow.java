/*
 * Edit dialog for compiler variables. Its page is a CompilerVariablesController created with the
 * owner frame and with this dialog as its refreshable parent.
 */
package com.install4j.gui.views.variable.editor.compiler;

import com.welneria.framework.gui.BaseDialog;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.variables2.VariableEditDialog;
import com.install4j.gui.views.variables2.VariableSelectionPage;

public class CompilerVariablesWindow extends VariableEditDialog {

  public CompilerVariablesWindow(MainFrame owner, BaseDialog parent) {
    super(owner, parent);
  }

  @Override
  protected VariableSelectionPage createPage() {
    return new CompilerVariablesController(getOwnerFrame(), this);
  }
}
