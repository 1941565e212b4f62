/*
 * Holds a mutable boolean and hands it out through FlagSource; setFlag changes what later getFlag
 * calls return.
 */
package com.install4j.gui.views.editors;

public class BooleanFlag implements FlagSource {
  private boolean flag;

  public BooleanFlag(boolean flag) {
    this.flag = flag;
  }

  public void setFlag(boolean flag) {
    this.flag = flag;
  }

  @Override
  public boolean getFlag() {
    return flag;
  }
}
