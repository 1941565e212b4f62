/*
 * Key listener on UpdateOptionsStep's target ID field; its original text is the add-on application
 * ID stored in the installer section of the step's configuration.
 */
package com.install4j.gui.views.installer;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class TargetIdHint extends TextChangeAdapter {
  final UpdateOptionsStep step;

  TargetIdHint(UpdateOptionsStep step, MainFrame mainFrame) {
    super(mainFrame);
    this.step = step;
  }

  @Override
  public String getOriginalText() {
    return step.getConfiguration().getInstallerSection().getAddOnAppId(false);
  }
}
