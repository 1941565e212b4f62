/*
 * Edits a boolean variable through a two-entry combo box, storing the choice as the text "true" or
 * "false".
 */
package com.install4j.gui.views.variableeditors;

import com.welneria.framework.util.Refreshable;
import com.install4j.gui.MainFrame;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class BooleanValueEditor extends VariableValueEditor {
  private JComboBox combo;

  public BooleanValueEditor(MainFrame owner, Refreshable listener) {
    super(owner, listener);
  }

  protected boolean isFillWidth() {
    return false;
  }

  protected void initFields() {
    super.initFields();
    // The items are Boolean objects, so getValue's toString yields exactly "true" or "false".
    combo = new JComboBox(new Object[] { Boolean.TRUE, Boolean.FALSE });
  }

  protected JComponent createComponent() {
    return combo;
  }

  public String getValue() {
    return combo.getSelectedItem().toString();
  }

  protected void setValue(String s) {
    // parseBoolean returns false for anything but a case-insensitive "true", including null, so
    // unrecognised text selects FALSE.
    combo.setSelectedItem(Boolean.parseBoolean(s));
  }
}
