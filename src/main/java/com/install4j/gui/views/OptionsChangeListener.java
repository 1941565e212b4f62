/*
 * Change listener attached to the build selection tree that saves all build settings through the
 * owner whenever the tree reports a change.
 */
package com.install4j.gui.views;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionsChangeListener implements ChangeListener {
  final BuildStepView owner;

  OptionsChangeListener(BuildStepView owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    owner.saveSettings();
  }
}
