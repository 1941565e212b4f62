/*
 * Edits a string-array variable as free text, valid only when VariableEncoding can decode it, with
 * a hint on quoting and escaping.
 */
package com.install4j.gui.views.variableeditors;

import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.HtmlLabel;
import com.install4j.gui.MainFrame;
import com.install4j.runtime.installer.helper.VariableEncoding;

public class StringArrayEditor extends TextValueEditor {
  public StringArrayEditor(MainFrame owner, Refreshable listener) {
    super(owner, listener);
  }

  /**
   * Any exception from decoding marks the text invalid.
   */
  protected boolean isValidText(String s) {
    try {
      VariableEncoding.decodeStringArray(s);
    } catch (Exception e) {
      return false;
    }

    return true;
  }

  protected void buildLayout() {
    super.buildLayout();
    // After Java unescaping, the example reads "One", "A \"B\" C", "C:\\Test", which shows an
    // escaped quote and an escaped backslash.
    String htmlText = "<html>" +
        "A list of quoted strings, separated by commas. Prefix quotes in strings and backslashes in strings with '\\'.<br><br>" +
        "Example: <code>\"One\", \"A \\\"B\\\" C\", \"C:\\\\Test\"</code>";
    add(new HtmlLabel(htmlText), "newline, growx, skip");
  }

}
