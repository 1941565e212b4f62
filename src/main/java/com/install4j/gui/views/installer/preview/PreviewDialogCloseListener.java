/*
 * Turns a window-close request on the preview dialog into setVisible(false), so the close box runs
 * the same reset as the other ways of dismissing it.
 */
package com.install4j.gui.views.installer.preview;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PreviewDialogCloseListener extends WindowAdapter {
  final PreviewDialog dialog;

  PreviewDialogCloseListener(PreviewDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void windowClosing(WindowEvent windowEvent) {
    dialog.setVisible(false);
  }
}
