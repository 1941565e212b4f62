/*
 * Tree node that wraps one Variable. Its label starts as the variable's name, and any later change
 * to the user object writes the new label back into the variable as its name.
 */
package com.install4j.gui.views.variables2;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.variable.Variable;
import com.install4j.gui.views.tree.AbstractFolderNode;

public abstract class VariableTreeNode extends AbstractFolderNode {
  private Variable variable;

  protected VariableTreeNode(Variable variable) {
    super(variable.getName(false));
    this.variable = variable;
  }

  @Override
  public void setUserObject(Object userObject) {
    super.setUserObject(userObject);
    // userObject.toString() becomes the variable's name, so a null user object throws here.
    variable.setName(userObject.toString());
  }

  public Variable getVariable() {
    return variable;
  }

  @Override
  public void applyConfig(ProjectConfig2 projectConfig2, boolean isTemplate) {
    super.applyConfig(projectConfig2, isTemplate);
    // The project config and the template flag are also passed on to the wrapped variable.
    variable.setContext(projectConfig2, isTemplate);
  }
}
