/*
 * Records whether any property change event has arrived since the flag was last cleared. Each
 * event sets it, and only setChanged resets it, so a caller can reset it and later check whether
 * anything changed in between.
 */
package com.install4j.gui.views.editors;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ChangeFlagListener implements PropertyChangeListener {
  private boolean changed;

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    changed = true;
  }

  public boolean isChanged() {
    return changed;
  }

  public void setChanged(boolean changed) {
    this.changed = changed;
  }
}
