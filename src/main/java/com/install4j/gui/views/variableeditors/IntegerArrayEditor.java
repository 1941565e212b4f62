/*
 * Edits an integer-array variable as free text. It accepts the text only if VariableEncoding can
 * decode it, and shows a format hint below the field.
 */
package com.install4j.gui.views.variableeditors;

import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.HtmlLabel;
import com.install4j.gui.MainFrame;
import com.install4j.runtime.installer.helper.VariableEncoding;

public class IntegerArrayEditor extends TextValueEditor {
  public IntegerArrayEditor(MainFrame owner, Refreshable listener) {
    super(owner, listener);
  }

  /**
   * Any exception from decoding, not just parse errors, marks the text invalid.
   */
  protected boolean isValidText(String s) {
    try {
      VariableEncoding.decodeIntegerArray(s);
    } catch (Exception e) {
      return false;
    }

    return true;
  }

  protected void buildLayout() {
    super.buildLayout();
    String htmlText = "<html>" +
        "A list of integers, separated by commas.<br><br>" +
        "Example: <code>10,20,30</code>";
    // "newline, growx, skip" starts a new row and skips the label column, so the hint lines up
    // under the text field.
    add(new HtmlLabel(htmlText), "newline, growx, skip");
  }

  protected boolean isWrapped() {
    return false;
  }

}
