/*
 * An action that reloads a DistributionTreePanel's tree. It has a name, a tooltip, a refresh icon
 * and F5 as its accelerator.
 */
package com.install4j.gui.views.distfiles;

import com.welneria.framework.gui.BaseAction;
import com.install4j.LookAndFeelSetup;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class RefreshAction extends BaseAction {
  private static final Icon REFRESH_ICON = LookAndFeelSetup.loadIcon("refresh_16.png");
  private static final KeyStroke REFRESH_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);

  private DistributionTreePanel treePanel;

  public RefreshAction(DistributionTreePanel treePanel) {
    this.treePanel = treePanel;

    putValue(NAME, "Refresh");
    putValue(SHORT_DESCRIPTION, "Refresh file tree from disk");
    putValue(SMALL_ICON, REFRESH_ICON);
    putValue(ACCELERATOR_KEY, REFRESH_KEY);
  }

  /**
   * Calls reloadTree rather than reloadIfStale, so the tree reloads even when the file table
   * hasn't changed, and the panel's load stamp is renewed.
   */
  public void actionPerformed(ActionEvent e) {
    treePanel.reloadTree();
  }
}
