/*
 * Action that opens the help contents through LookAndFeelSetup.showHelp, using the help broker of
 * the main frame's workspace. Its accelerator is F1 and its toolbar label is a single string.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class HelpAction extends BaseAction {

  public final static Icon smallIcon = LookAndFeelSetup.loadIcon("help_16.png");
  public final static Icon largeIcon = LookAndFeelSetup.loadIcon("help_24.png");

  /**
   * Modifier mask 0 means plain F1, with no menu-shortcut modifier as the build and project
   * actions use.
   */
  private static final KeyStroke acceleratorKey = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);

  private MainFrame frame;

  public HelpAction(MainFrame frame) {
    this.frame = frame;

    putValue(NAME, "Help Contents");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
    putValue(SHORT_DESCRIPTION, "Help system for install4j");
    putValue(ACCELERATOR_KEY, acceleratorKey);
    putValue("toolbarText", "Help");
  }

  public void actionPerformed(ActionEvent e) {
    // The broker is fetched from the workspace at click time, not cached in the action.
    LookAndFeelSetup.showHelp(frame.getWorkspace().getHelpBroker());
  }
}
