/*
 * Swing action labelled Disable Selected and bound to Alt+minus. When triggered, it calls
 * setSelectedEnabled(false) on its merged-projects panel and holds no state beyond that panel
 * reference.
 */
package com.install4j.gui.views.snapshot.actions;

import com.welneria.framework.gui.BaseAction;
import com.install4j.gui.views.mergedprojects.MergedProjectsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DisableSelectedAction extends BaseAction {
  private final static KeyStroke DISABLE_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.ALT_DOWN_MASK);
  private MergedProjectsPanel panel;

  public DisableSelectedAction(MergedProjectsPanel panel) {
    this.panel = panel;
    putValue(NAME, "Disable Selected");
    putValue(ACCELERATOR_KEY, DISABLE_KEY_STROKE);
  }

  public void actionPerformed(ActionEvent e) {
    panel.setSelectedEnabled(false);
  }
}
