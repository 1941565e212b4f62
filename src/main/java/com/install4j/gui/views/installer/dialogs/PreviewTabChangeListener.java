/*
 * Reloads a SourcePreviewDialog's preview pane with its editor text whenever the tab at index 1,
 * Preview, becomes selected.
 */
package com.install4j.gui.views.installer.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PreviewTabChangeListener implements ChangeListener {
  final SourcePreviewDialog dialog;

  PreviewTabChangeListener(SourcePreviewDialog sourcePreviewDialog) {
    dialog = sourcePreviewDialog;
  }

  public void stateChanged(ChangeEvent e) {
    if (dialog.tabs.getSelectedIndex() == 1) {
      dialog.previewPane.updateText(dialog.getEditorPanel().getText());
    }
  }
}
