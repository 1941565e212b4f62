/*
 * Treats a double click on the tree as pressing OK in the panel's current dialog. The
 * enabled-button check and the accepted-selection check still apply. Only a click count of exactly
 * 2 triggers it.
 */
package com.install4j.gui.views.distfiles;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreeDoubleClickListener extends MouseAdapter {
  final DistributionTreePanel panel;

  TreeDoubleClickListener(DistributionTreePanel panel) {
    this.panel = panel;
  }

  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) {
      panel.dialog.okPressed();
    }
  }
}
