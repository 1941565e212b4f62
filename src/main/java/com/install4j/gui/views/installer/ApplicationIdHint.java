/*
 * Key listener on UpdateOptionsStep's application ID field; its original text is the application
 * ID stored in the step's config entry.
 */
package com.install4j.gui.views.installer;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class ApplicationIdHint extends TextChangeAdapter {
  final UpdateOptionsStep step;

  ApplicationIdHint(UpdateOptionsStep step, MainFrame context) {
    super(context);
    this.step = step;
  }

  @Override
  public String getOriginalText() {
    return step.getConfigEntry().getApplicationId(false);
  }
}
