/*
 * Edits the description of the variable selected in the owning panel. It reads the text from that
 * Variable and writes it back, and it builds help text that names the current variable kind.
 */
package com.install4j.gui.views.variables2;

import com.install4j.config.variable.Variable;
import com.install4j.gui.views.tree.AbstractTextPanel;

public class DescriptionPanel extends AbstractTextPanel {
  public DescriptionPanel(VariablePanel parentPanel) {
    super(parentPanel);
  }

  @Override
  protected String getDescription() {
    // The selection is cast to Variable, so the selected object must be a Variable whenever the
    // text panel asks for its description.
    return ((Variable)getSelectedObject()).getDescription();
  }

  public void saveDescription() {
    ((Variable)getSelectedObject()).setDescription(getTextValue());
  }

  @Override
  protected String getHelpText() {
    // The kind's singular name comes from the VariableTree controller, so the help text follows
    // whichever kind of list is being edited.
    return "You can optionally enter a description for this " + ((VariableTree)getParentPanel().getContext().getController()).getVariableKind().getSingularName() +
           " that will be displayed to the user in the variable selector.";
  }

  @Override
  protected boolean showsVariables() {
    return false;
  }

}
