package com.install4j.gui.views.installer.beaninfos.persistence;

import java.awt.Insets;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

/**
 * Insets keep their values in public fields without getters, so they are written as a constructor
 * call with top, left, bottom and right.
 */
public class InsetsDelegate extends PersistenceDelegate {

  @Override
  protected boolean mutatesTo(Object oldInstance, Object newInstance) {
    return oldInstance.equals(newInstance);
  }

  @Override
  protected Expression instantiate(Object oldInstance, Encoder out) {
    Insets insets = (Insets)oldInstance;
    return new Expression(oldInstance, Insets.class, "new",
        new Object[] {insets.top, insets.left, insets.bottom, insets.right});
  }
}
