/*
 * Placeholder editor for variables that get no predefined runtime value: it shows only an
 * explanatory note.
 */
package com.install4j.gui.views.variableeditors;

import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.HtmlLabel;
import com.install4j.gui.MainFrame;

import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

public class NoValueEditor extends VariableValueEditor {

  public NoValueEditor(MainFrame owner, Refreshable listener) {
    super(owner, listener);
  }

  /**
   * There is no value to edit, so null is always returned and setValue ignores its input.
   */
  public String getValue() {
    return null;
  }

  protected void setValue(String s) {
  }

  protected JComponent createComponent() {
    return null;
  }

  protected boolean isFillWidth() {
    return true;
  }

  /**
   * Replaces the base layout entirely, so neither the "Variable value:" label nor
   * createComponent's null component is added.
   */
  protected void buildLayout() {
    setLayout(new MigLayout("insets 0", "[grow]", "para[]"));

    String desc =
        "<html>The variable will not be pre-defined at runtime.<br><br>" +
            "This entry only shows the variable in the installer runtime variable selector " +
            "and allows it to be documented on the \"Description\" tab.";

    add(new HtmlLabel(desc), "growx");
  }
}
