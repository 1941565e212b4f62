/*
 * Hides the license dialog when its window is closed, because the dialog itself does nothing on
 * close.
 */
package com.install4j.config;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LicenseWindowListener extends WindowAdapter {
  final LicenseDialog owner;

  LicenseWindowListener(LicenseDialog owner) {
    this.owner = owner;
  }

  public void windowClosing(WindowEvent e) {
    owner.setVisible(false);
  }
}
