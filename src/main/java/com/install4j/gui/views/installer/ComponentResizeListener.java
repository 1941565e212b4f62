/*
 * On each resize of UpdateOptionsStep, invalidates its application ID help label and then
 * validates the step so the label is laid out anew.
 */
package com.install4j.gui.views.installer;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentResizeListener extends ComponentAdapter {
  final UpdateOptionsStep step;

  ComponentResizeListener(UpdateOptionsStep step) {
    this.step = step;
  }

  @Override
  public void componentResized(ComponentEvent e) {
    step.appIdHelpText.invalidate();
    step.validate();
  }
}
