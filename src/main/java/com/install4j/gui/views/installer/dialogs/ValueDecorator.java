/*
 * Rewrites a value's display text; isStyled tells whether the result is styled markup.
 */
package com.install4j.gui.views.installer.dialogs;

public interface ValueDecorator {
  String decorate(Object value, String separateValue);

  boolean isStyled();
}
