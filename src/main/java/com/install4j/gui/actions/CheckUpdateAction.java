/*
 * Action that starts the updater as a separate instance through the application singleton. Any
 * problem is reported in an error dialog owned by the main frame.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class CheckUpdateAction extends BaseAction {

  private final static Icon smallIcon = LookAndFeelSetup.loadIcon("updater_16.png");

  private MainFrame frame;

  public CheckUpdateAction(MainFrame frame) {
    this.frame = frame;

    putValue(NAME, "Check For Update");
    putValue(SMALL_ICON, smallIcon);
  }

  public void actionPerformed(ActionEvent e) {
    try {
      // A false result from launchInstance is answered with the message that another update
      // checker is already running. The system property tells the launched instance that it was
      // started from the application.
      if (!Install4JApplication.getInstance().launchInstance("5087", new String[]{"-Dinstall4j.launchedFromApplication=true"})) {
        LookAndFeelSetup.showMessage(frame, "Another update checker is currently running. Please switch to the updater window.\n" +
                "\n" +
                "If you cannot find an updater window, please wait a few seconds and try again.", JOptionPane.ERROR_MESSAGE);
      }
    } catch (IOException e1) {
      LookAndFeelSetup.showMessage(frame, "There was an error launching the updater.", JOptionPane.ERROR_MESSAGE);
    }
  }
}
