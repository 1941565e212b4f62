/*
 * Once the preview window has opened, tells the dialog's form panel it is activated, completing
 * the willActivate step taken during construction.
 */
package com.install4j.gui.views.installer.preview;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PreviewOpenListener extends WindowAdapter {
  final PreviewDialog dialog;

  PreviewOpenListener(PreviewDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void windowOpened(WindowEvent windowEvent) {
    dialog.content.getFormPanel().activated();
  }
}
