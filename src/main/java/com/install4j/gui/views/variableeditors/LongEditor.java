/*
 * Number editor that accepts the full range of a Java long.
 */
package com.install4j.gui.views.variableeditors;

import com.welneria.framework.util.Refreshable;
import com.install4j.gui.MainFrame;

public class LongEditor extends NumberEditor {
  public LongEditor(MainFrame owner, Refreshable listener) {
    super(owner, listener);
  }

  protected int getMaxDigits() {
    // Nineteen digits cover Long.MAX_VALUE (9223372036854775807).
    return 19;
  }

  protected boolean isValidValue(long l) {
    return true;
  }

}
