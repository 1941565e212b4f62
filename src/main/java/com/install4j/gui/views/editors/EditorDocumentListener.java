/*
 * Re-evaluates the helper's edit mode after every insert, removal or attribute change in the path
 * field's document, so the button and text color follow the typed path.
 */
package com.install4j.gui.views.editors;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class EditorDocumentListener implements DocumentListener {

  final FileEditorHelper owner;

  EditorDocumentListener(FileEditorHelper owner) {
    this.owner = owner;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    owner.refreshMode();
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    owner.refreshMode();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    owner.refreshMode();
  }
}
