/*
 * Switches the owning tab pane to the tab whose button fired. The button's position in tabButtons
 * is used as the tab index, so button order must match tab order. Buttons not found and clicks on
 * the already selected tab are ignored.
 */
package com.install4j.gui.views.installer.actions2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;

class TabSelectAction extends AbstractAction {
  final TabbedPane owner;

  public TabSelectAction(TabbedPane tabbedPane, String s, Icon icon) {
    super(s, icon);
    owner = tabbedPane;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    AbstractButton tb = (AbstractButton) ae.getSource();
    int newSelectedIndex = owner.tabButtons.indexOf(tb);
    if (newSelectedIndex == -1) {
      return;
    }
    if (owner.getSelectedIndex() == newSelectedIndex) {
      return;
    }
    owner.setSelectedIndex(newSelectedIndex);
  }
}
