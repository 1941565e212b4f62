/*
 * Value pane for compiler variables. The base pane gets its editor through createValueEditor,
 * which returns a CompilerVariableValuePanel owned by this page.
 */
package com.install4j.gui.views.variable.editor.compiler;

import com.install4j.gui.views.tree.AbstractTreePanel;
import com.install4j.gui.views.variables2.ValueEditorBase;
import com.install4j.gui.views.variables2.VariablePanel;

public class CompilerVariablesPage extends VariablePanel {
  public CompilerVariablesPage(AbstractTreePanel owner) {
    super(owner);
  }

  protected CompilerVariableValuePanel createEditor() {
    return new CompilerVariableValuePanel(this);
  }

  @Override
  protected ValueEditorBase createValueEditor() {
    return createEditor();
  }

}
