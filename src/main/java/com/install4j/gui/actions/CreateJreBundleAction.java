/*
 * Action labelled for creating a JRE bundle from an existing JRE. On a click it passes the main
 * frame to the frame's own attachWindowCleaner method. It uses the default icon and has no
 * accelerator.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;

import java.awt.event.ActionEvent;

public class CreateJreBundleAction extends BaseAction {

  private MainFrame frame;

  public CreateJreBundleAction(MainFrame frame) {
    this.frame = frame;

    putValue(NAME, "Create a JRE Bundle");
    putValue(SMALL_ICON, LookAndFeelSetup.defaultIcon);
    putValue(SHORT_DESCRIPTION, "Create a JRE bundle from an existing JRE");

  }

  public void actionPerformed(ActionEvent e) {
    frame.attachWindowCleaner(frame);
  }
}
