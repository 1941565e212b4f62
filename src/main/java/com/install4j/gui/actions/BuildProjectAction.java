/*
 * Action that starts a regular build of the project held by the main frame. It also publishes
 * small and large icons, a menu-shortcut+B accelerator and a two-word toolbar label.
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

public class BuildProjectAction extends BaseAction {

  /**
   * All three sizes are public static fields and can be read from other classes. Only the 16 and
   * 24 pixel icons are stored as action values in this class.
   */
  public final static Icon smallIcon = LookAndFeelSetup.loadIcon("build_now_16.png");
  public final static Icon largeIcon = LookAndFeelSetup.loadIcon("build_now_24.png");
  public final static Icon extraLargeIcon = LookAndFeelSetup.loadIcon("build_now_32.png");

  private static final KeyStroke acceleratorKey = KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyBindings.MENU_SHORTCUT_MASK);

  private MainFrame frame;

  public BuildProjectAction(MainFrame frame) {
    this.frame = frame;

    putValue(NAME, "Build Project");
    putValue(SHORT_DESCRIPTION, "Builds the current project");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
    putValue(ACCELERATOR_KEY, acceleratorKey);
    // The toolbar label is a String array of two words, while HelpAction passes a single String
    // for the same key.
    putValue("toolbarText", new String[]{"Run", "Build"});
  }

  public void actionPerformed(ActionEvent e) {
    // The false flag selects the normal build; TestBuildAction makes the same call with true.
    frame.startBuild(false);
  }
}
