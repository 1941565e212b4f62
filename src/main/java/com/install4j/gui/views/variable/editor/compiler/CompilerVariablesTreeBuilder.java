/*
 * Fills the selection dialog's tree. Built-in compiler variables are added only when not editing,
 * and the project's own compiler variables are always added after them.
 */
package com.install4j.gui.views.variable.editor.compiler;

import com.install4j.config.VariableResolver;
import com.install4j.gui.views.variables.VariableTreeModel;

public class CompilerVariablesTreeBuilder extends VariableTreeModel {
  public CompilerVariablesTreeBuilder(CompilerVariablesDialog dialog) {
    super(dialog);
  }

  @Override
  protected void populateTree() {
    if (!isEditing())
      addVariables(VariableResolver.compilerVariables);
    addEntries(getConfig().getApplicationsSection().getCompilerVariables().getVariables());
  }
}
