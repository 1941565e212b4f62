/*
 * Runs the owning helper's browse-or-edit action when the button or its Alt+E key binding fires.
 * Once that call returns, it clears the button model's rollover flag.
 */
package com.install4j.gui.views.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class BrowseButtonListener implements ActionListener {
  final FileEditorHelper owner;
  final JButton button;

  BrowseButtonListener(FileEditorHelper owner, JButton button) {
    this.owner = owner;
    this.button = button;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    owner.browseOrEdit();
    button.getModel().setRollover(false);
  }
}
