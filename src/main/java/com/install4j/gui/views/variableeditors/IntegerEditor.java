/*
 * Restricts the number editor to values that fit a Java int.
 */
package com.install4j.gui.views.variableeditors;

import com.welneria.framework.util.Refreshable;
import com.install4j.gui.MainFrame;

public class IntegerEditor extends NumberEditor {
  public IntegerEditor(MainFrame owner, Refreshable listener) {
    super(owner, listener);
  }

  /**
   * Ten digits cover Integer.MAX_VALUE (2147483647). isValidValue still rejects ten-digit values
   * such as 9999999999 that overflow int.
   */
  protected int getMaxDigits() {
    return 10;
  }

  protected boolean isValidValue(long l) {
    return l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE;
  }
}
