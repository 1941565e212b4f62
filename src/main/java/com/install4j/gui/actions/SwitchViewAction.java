/*
 * Plain Swing action that shows the view class of a given ViewSwitchAction in the main frame's
 * workspace. It then selects that view's tab, passing replaceCurrent through to selectTab.
 */
package com.install4j.gui.actions;

import com.install4j.gui.MainFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SwitchViewAction extends AbstractAction {
  private ViewSwitchAction view;
  private MainFrame frame;
  private boolean replaceCurrent;

  public SwitchViewAction(ViewSwitchAction view, MainFrame frame, boolean replaceCurrent) {
    this.view = view;
    this.frame = frame;
    this.replaceCurrent = replaceCurrent;
  }

  public void actionPerformed(ActionEvent e) {
    frame.getWorkspace().showView(view.getViewClass()).selectTab(replaceCurrent);
  }
}
