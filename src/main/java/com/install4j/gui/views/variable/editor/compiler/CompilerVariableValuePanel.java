/*
 * Editor panel for one compiler variable's value. preInit creates the text field and its key
 * listener, and addExtraContent lays the field out under a label. onActivate copies the selected
 * variable's value into the field, and loadValue writes the field's text back to that variable.
 * Both addExtraContent and onActivate use the field that preInit creates.
 */
package com.install4j.gui.views.variable.editor.compiler;

import com.welneria.framework.gui.text.TextField;
import com.install4j.config.variable.Variable;
import com.install4j.gui.views.variables2.ValueEditorBase;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class CompilerVariableValuePanel extends ValueEditorBase {
  private JTextField valueField;

  public CompilerVariableValuePanel(CompilerVariablesPage editor) {
    super(editor);
  }

  @Override
  protected String getDescriptionText() {
    return "Compiler variables are replaced at build-time and cannot be changed at run-time.";
  }

  @Override
  protected String getExtraHelp() {
    return "You can override variable values for each media set and override variable values from the install4j ant task.";
  }

  @Override
  protected void preInit() {
    super.preInit();
    valueField = new TextField();
    // The panel itself is passed as the listener's owner, so the listener reads the variable this
    // panel currently shows.
    valueField.addKeyListener(new CompilerVariableValueListener(this, getRootNode(), this));
  }

  @Override
  protected String getLayoutRows() {
    return "[]push";
  }

  @Override
  protected void addExtraContent() {
    add(new JLabel("Variable value:"));
    add(getRootNode().wrapTextField(valueField), "growx");
  }

  @Override
  public void onActivate() {
    valueField.setText(((Variable)getSelectedObject()).getValue());
  }

  @Override
  public void loadValue() {
    ((Variable)getSelectedObject()).setValue(valueField.getText());
  }
}
