/*
 * Focus verifier that keeps focus in a number field while its text is unparseable or out of range.
 */
package com.install4j.gui.views.variableeditors;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

class NumberInputVerifier extends InputVerifier {
  final NumberEditor editor;

  NumberInputVerifier(NumberEditor editor) {
    this.editor = editor;
  }

  /**
   * Returning false keeps focus in the field, and the error message appears on each rejected
   * attempt.
   */
  public boolean verify(JComponent input) {
    if (!editor.isInputValid()) {
      editor.showInvalidMessage();
      return false;
    }
    return true;
  }

}
