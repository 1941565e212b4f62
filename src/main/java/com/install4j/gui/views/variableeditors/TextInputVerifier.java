/*
 * Focus verifier that keeps focus in a text field until the editor's isValidText accepts the
 * current text.
 */
package com.install4j.gui.views.variableeditors;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

class TextInputVerifier extends InputVerifier {
  final TextValueEditor editor;

  TextInputVerifier(TextValueEditor editor) {
    this.editor = editor;
  }

  public boolean verify(JComponent input) {
    // Reads the package-private textField directly and runs the same check getValue uses.
    if (!editor.isValidText(editor.textField.getText())) {
      editor.showInvalidMessage();
      return false;
    }
    return true;
  }

}
