/*
 * Action that saves the current project under a new name by calling saveProjectAs(true) on the
 * main frame. Both its small and large icon values are the shared default icon.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class SaveProjectAsAction extends BaseAction {
  private final static Icon smallIcon = LookAndFeelSetup.defaultIcon;
  private final static Icon largeIcon = LookAndFeelSetup.defaultIcon;

  private MainFrame frame;

  public SaveProjectAsAction(MainFrame frame) {
    this.frame = frame;
    putValue(NAME, "Save Project As");
    putValue(SHORT_DESCRIPTION, "Save the current project to disk under a different name");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
  }

  public void actionPerformed(ActionEvent e) {
    frame.saveProjectAs(true);
  }
}
