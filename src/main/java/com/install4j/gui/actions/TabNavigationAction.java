/*
 * Moves the selection of a tabbed pane by a fixed offset, and runs a delegate action when the
 * target index is out of range.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTabbedPane;

public class TabNavigationAction extends BaseAction {

  private Action action;
  private JTabbedPane tabs;
  private int offset;

  public TabNavigationAction(Action action, JTabbedPane tabs, int offset) {
    this.action = action;
    this.tabs = tabs;
    this.offset = offset;
  }

  public void updateEnabled() {
    int newTabIndex = tabs.getSelectedIndex() + offset;
    // Enabled when a fallback action exists or the target index lies in 0..count-1. For example,
    // with three components, index 2 selected and offset +1, the target 3 is out of range, so the
    // action is enabled only if action is non-null.
    setEnabled(action != null || (newTabIndex >= 0 && newTabIndex < tabs.getComponentCount()));
  }

  public void actionPerformed(ActionEvent e) {
    int newTabIndex = tabs.getSelectedIndex() + offset;
    if (newTabIndex >= 0 && newTabIndex < tabs.getComponentCount()) {
      tabs.setSelectedIndex(newTabIndex);
    } else if (action != null) {
      action.actionPerformed(e);
    }
  }
}
