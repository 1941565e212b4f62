/*
 * Key listener on AutoUpdateOptionsStep's base URL field; its original text is the auto-update
 * base URL stored in the installer config.
 */
package com.install4j.gui.views.installer;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class BaseUrlHint extends TextChangeAdapter {
  final AutoUpdateOptionsStep step;

  BaseUrlHint(AutoUpdateOptionsStep step, MainFrame mainFrame) {
    super(mainFrame);
    this.step = step;
  }

  @Override
  public String getOriginalText() {
    return step.getConfig().getAutoUpdateBaseUrl(false);
  }
}
