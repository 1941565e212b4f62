/*
 * Key listener on the minimum version field of AutoUpdateOptionsStep's version editor; its
 * original text is the stored minimum updatable version from the auto-update settings.
 */
package com.install4j.gui.views.installer;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class DescriptorHint extends TextChangeAdapter {
  final AutoUpdateOptionsStep step;

  DescriptorHint(AutoUpdateOptionsStep step, MainFrame mainFrame) {
    super(mainFrame);
    this.step = step;
  }

  @Override
  public String getOriginalText() {
    return step.getConfig().getAutoUpdateSettings().getMinUpdatableVersion(false);
  }
}
