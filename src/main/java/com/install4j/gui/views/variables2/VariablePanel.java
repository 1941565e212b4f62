/*
 * Tabbed editor for a single variable, with a Value tab supplied by the subclass and a Description
 * tab. Every selection goes through setVariable, which stores the variable and activates both
 * tabs. populate touches the tabs only when something is selected.
 */
package com.install4j.gui.views.variables2;

import com.install4j.config.variable.Variable;
import com.install4j.gui.views.tree.AbstractTabPanel;
import com.install4j.gui.views.tree.AbstractTreePanel;

public abstract class VariablePanel extends AbstractTabPanel {
  private ValueEditorBase valueEditor;
  private DescriptionPanel descriptionEditor;

  protected VariablePanel(AbstractTreePanel parentPanel) {
    super(parentPanel);
  }

  protected abstract ValueEditorBase createValueEditor();

  @Override
  protected void createTabs() {
    super.createTabs();
    // The tabs are created here but added in initLayout, so createTabs has to run before
    // initLayout or the fields would still be null.
    valueEditor = createValueEditor();
    descriptionEditor = new DescriptionPanel(this);
  }

  @Override
  protected void initLayout() {
    super.initLayout();
    addTab("Value", valueEditor);
    addTab("Description", descriptionEditor);
  }

  public void setVariable(Variable variable) {
    super.setSelected(variable);
    valueEditor.onActivate();
    descriptionEditor.onActivate();
  }

  @Override
  public void populate() {
    if (getSelectedObject() != null) {
      valueEditor.loadValue();
      descriptionEditor.saveDescription();
    }
  }

  @Override
  public void setSelected(Object obj) {
    // Any selection is cast to Variable, so passing another type throws ClassCastException.
    setVariable((Variable)obj);
  }

}
