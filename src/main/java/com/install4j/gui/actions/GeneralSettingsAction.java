/*
 * View-switch action for the general settings section. ViewSwitchAction passes the GeneralStepView
 * class returned by getViewClass to the workspace; this subclass contributes only the label,
 * tooltip and two public icons.
 */
package com.install4j.gui.actions;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.GeneralStepView;

import javax.swing.Icon;

public class GeneralSettingsAction extends ViewSwitchAction {
  public final static Icon smallIcon = LookAndFeelSetup.loadIcon("general_16.png");
  public final static Icon largeIcon = LookAndFeelSetup.loadIcon("general_32.png");

  public GeneralSettingsAction(MainFrame frame) {
    super(frame);

    putValue(NAME, "General Settings");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
    putValue(SHORT_DESCRIPTION, "Switch to the general settings section");
  }

  public Class getViewClass() {
    return GeneralStepView.class;
  }
}
