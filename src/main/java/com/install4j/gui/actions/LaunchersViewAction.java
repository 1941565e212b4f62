/*
 * View-switch action for the launchers section. The base class shows the LauncherStepView class
 * returned here in the main frame's workspace; this subclass only adds its name, tooltip and two
 * private icons.
 */
package com.install4j.gui.actions;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.LauncherStepView;

import javax.swing.Icon;

public class LaunchersViewAction extends ViewSwitchAction {

  private final static Icon smallIcon = LookAndFeelSetup.loadIcon("launcher_16.png");
  private final static Icon largeIcon = LookAndFeelSetup.loadIcon("launcher_32.png");

  public LaunchersViewAction(MainFrame frame) {
    super(frame);
    
    putValue(NAME, "Launchers");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
    putValue(SHORT_DESCRIPTION, "Switch to the launchers section");
  }

  public Class getViewClass() {
    return LauncherStepView.class;
  }
}
