/*
 * Supplies a boolean flag to callers, plus a shared mid-gray color constant.
 */
package com.install4j.gui.views.editors;

import java.awt.Color;

public interface FlagSource {
  public static final Color GRAY = new Color(128, 128, 128);
  
  public boolean getFlag();
}
