/*
 * Key listener on AutoUpdateOptionsStep's updates.xml URL field; its original text is the
 * auto-update descriptor URL stored in the installer config.
 */
package com.install4j.gui.views.installer;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class StepPanel extends TextChangeAdapter {
  final AutoUpdateOptionsStep step;

  StepPanel(AutoUpdateOptionsStep step, MainFrame mainFrame) {
    super(mainFrame);
    this.step = step;
  }

  @Override
  public String getOriginalText() {
    return step.getConfig().getAutoUpdateDescriptorUrl(false);
  }
}
