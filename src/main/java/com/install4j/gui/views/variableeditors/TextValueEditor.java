/*
 * Plain text editor and base for the array editors. Subclasses override isValidText to define
 * acceptable input, which both the focus verifier and getValue use. Changes are reported through
 * TextFieldKeyListener. isWrapped chooses between the bare field and the owner's wrapped version.
 */
package com.install4j.gui.views.variableeditors;

import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.text.TextField;
import com.install4j.gui.MainFrame;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class TextValueEditor extends VariableValueEditor {
  /**
   * Package-private so TextInputVerifier can read the text. It has no initializer because the
   * superclass constructor assigns it via initFields, and an initializer would run afterwards and
   * reset it to null.
   */
  JTextField textField;

  public TextValueEditor(MainFrame owner, Refreshable listener) {
    super(owner, listener);
  }

  protected void setValue(String s) {
    textField.setText(s);
  }

  /**
   * Invalid text yields null rather than the raw string.
   */
  public String getValue() {
    String text = textField.getText();
    if (!isValidText(text)) {
      return null;
    } else {
      return text;
    }
  }

  protected JComponent createComponent() {
    // The owner decides how the field is wrapped. Subclasses returning false from isWrapped add
    // the bare field.
    if (isWrapped()) {
      return getOwner().wrapTextField(textField);
    } else {
      return textField;
    }
  }

  protected boolean isWrapped() {
    return true;
  }

  protected boolean isFillWidth() {
    return true;
  }

  protected void initFields() {
    super.initFields();
    textField = new TextField();
    textField.addKeyListener(new TextFieldKeyListener(this, getOwner(), this));
    textField.setInputVerifier(new TextInputVerifier(this));
  }

  /**
   * Accepts any text, including the empty string.
   */
  protected boolean isValidText(String s) {
    return true;
  }
}
