/*
 * Swing action labelled Enable Selected and bound to Alt+plus. When triggered, it calls
 * setSelectedEnabled(true) on its merged-projects panel and holds no state beyond that panel
 * reference.
 */
package com.install4j.gui.views.snapshot.actions;

import com.welneria.framework.gui.BaseAction;
import com.install4j.gui.views.mergedprojects.MergedProjectsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class EnableSelectedAction extends BaseAction {
  private final static KeyStroke ENABLE_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, InputEvent.ALT_DOWN_MASK);
  private MergedProjectsPanel panel;

  public EnableSelectedAction(MergedProjectsPanel panel) {
    this.panel = panel;
    putValue(NAME, "Enable Selected");
    putValue(ACCELERATOR_KEY, ENABLE_KEY_STROKE);
  }

  public void actionPerformed(ActionEvent e) {
    panel.setSelectedEnabled(true);
  }
}
