/*
 * View-switch action for the build section. ViewSwitchAction shows whatever class getViewClass
 * returns in the main frame's workspace; this subclass only supplies BuildStepView, its label,
 * tooltip and two icons.
 */
package com.install4j.gui.actions;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.BuildStepView;

import javax.swing.Icon;

public class BuildViewAction extends ViewSwitchAction {

  private final static Icon smallIcon = LookAndFeelSetup.loadIcon("build_16.png");
  private final static Icon largeIcon = LookAndFeelSetup.loadIcon("build_32.png");

  public BuildViewAction(MainFrame frame) {
    super(frame);

    putValue(NAME, "Build");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
    putValue(SHORT_DESCRIPTION, "Switch to the build section");
  }

  public Class getViewClass() {
    return BuildStepView.class;
  }
}
