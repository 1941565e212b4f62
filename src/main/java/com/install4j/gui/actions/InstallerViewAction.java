/*
 * View-switch action for the installer section. The inherited actionPerformed shows the
 * InstallerStepView class returned by getViewClass; this class sets the name, tooltip and public
 * small and large icons.
 */
package com.install4j.gui.actions;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.InstallerStepView;

import javax.swing.Icon;

public class InstallerViewAction extends ViewSwitchAction {

  public final static Icon smallIcon = LookAndFeelSetup.loadIcon("installer_16.png");
  public final static Icon largeIcon = LookAndFeelSetup.loadIcon("installer_32.png");

  public InstallerViewAction(MainFrame frame) {
    super(frame);

    putValue(NAME, "Installer");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
    putValue(SHORT_DESCRIPTION, "Switch to the installer section");
  }

  public Class getViewClass() {
    return InstallerStepView.class;
  }
}
