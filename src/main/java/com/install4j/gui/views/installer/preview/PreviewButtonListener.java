/*
 * Hides the preview dialog when fired. PreviewDialog binds it to the Escape key, and hiding also
 * resets the dialog's shared preview settings.
 */
package com.install4j.gui.views.installer.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewButtonListener implements ActionListener {

  final PreviewDialog dialog;

  PreviewButtonListener(PreviewDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    dialog.setVisible(false);
  }
}
