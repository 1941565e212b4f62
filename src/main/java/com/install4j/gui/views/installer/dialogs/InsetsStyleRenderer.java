/*
 * Renders Insets values and adds a gray "[Default]" tag only when they are exactly top 3, left 0,
 * bottom 3, right 0.
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Insets;

public class InsetsStyleRenderer extends ConverterStyledCellRenderer {

  public InsetsStyleRenderer() {
    super(null);
  }

  protected void appendExtraText(Object value, StyledLabelBuilder b) {
    Insets insets = (Insets) value;
    if (insets.top == 3 && insets.left == 0 && insets.bottom == 3 && insets.right == 0) {
      b.add("[Default]", Color.GRAY);
    }
  }

}
