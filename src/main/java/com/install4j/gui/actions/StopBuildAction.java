/*
 * Action that cancels the running build through the main frame. It has a menu-shortcut+F10
 * accelerator and a two-word toolbar label.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;
import com.welneria.framework.gui.KeyBindings;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class StopBuildAction extends BaseAction {

  private static final KeyStroke acceleratorKey = KeyStroke.getKeyStroke(KeyEvent.VK_F10, KeyBindings.MENU_SHORTCUT_MASK);

  public final static Icon smallIcon = LookAndFeelSetup.loadIcon("stop_16.png");
  public final static Icon largeIcon = LookAndFeelSetup.loadIcon("stop_24.png");

  private MainFrame frame;

  public StopBuildAction(MainFrame frame) {
    this.frame = frame;

    putValue(NAME, "Stop Build");
    putValue(SHORT_DESCRIPTION, "Stops the current build");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
    putValue(ACCELERATOR_KEY, acceleratorKey);
    putValue("toolbarText", new String[]{"Stop", "Build"});

    // Starts disabled. ViewSwitchAction reads this enabled flag and refreshes the frame status
    // only while it is false, so the flag must be turned off again when a build ends.
    setEnabled(false);
  }

  public void actionPerformed(ActionEvent e) {
    // Delegates to the frame; the action itself keeps no build state.
    frame.cancelBuild();
  }
}
