/*
 * Watches the path field. A "fileContents" event from FileEditorHelper refreshes the mode and ends
 * cell editing. Turning "enabled" or "editable" on refreshes the mode, while turning either off
 * only disables the button.
 */
package com.install4j.gui.views.editors;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EditorPropertyListener implements PropertyChangeListener {

  final FileEditorHelper owner;

  EditorPropertyListener(FileEditorHelper owner) {
    this.owner = owner;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    String name = evt.getPropertyName();
    if (name.equals("fileContents")) {
      owner.refreshMode();
      owner.cellEditor.stopCellEditing();
    }
    else if (name.equals("enabled") || name.equals("editable")) {
      // Unboxes the new value, so both properties must carry Boolean values here.
      if ((Boolean)evt.getNewValue()) {
        owner.refreshMode();
      }
      else {
        owner.button.setEnabled(false);
      }
    }
  }

}
