/*
 * Action that asks the main frame to show its preferences. It carries a name, a tooltip and the
 * shared default icon.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class PreferencesAction extends BaseAction {
  private final static Icon smallIcon = LookAndFeelSetup.defaultIcon;  

  private MainFrame frame;

  public PreferencesAction(MainFrame frame) {
    this.frame = frame;
    putValue(NAME, "Preferences");
    putValue(SMALL_ICON, smallIcon);
    putValue(SHORT_DESCRIPTION, "Preferences for install4j");
  }

  public void actionPerformed(ActionEvent e) {
    frame.showPreferences();
  }
}
