/*
 * Base action for switching workspace sections. Subclasses name a view class, and a click shows
 * that section in the main frame's workspace, passing this action along.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;
import com.install4j.gui.MainFrame;

import java.awt.event.ActionEvent;

public abstract class ViewSwitchAction extends BaseAction {
  private MainFrame frame;

  public ViewSwitchAction(MainFrame frame) {
    this.frame = frame;
  }

  public abstract Class getViewClass();

  public void actionPerformed(ActionEvent e) {
    // The frame status is refreshed only while the stop-build action is disabled.
    if (!((StopBuildAction) frame.getAction(StopBuildAction.class)).isEnabled()) {
      frame.refreshStatus();
    }
    frame.getWorkspace().showSection(getViewClass(), this);
  }
}
