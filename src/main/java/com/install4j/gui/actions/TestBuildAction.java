/*
 * Action that starts a test build of the project in the main frame. It mirrors BuildProjectAction
 * in its icons, labels and toolbar text, but passes a true flag to startBuild.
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

public class TestBuildAction extends BaseAction {

  public static final Icon smallIcon = LookAndFeelSetup.loadIcon("build_test_16.png");
  public static final Icon largeIcon = LookAndFeelSetup.loadIcon("build_test_24.png");
  /**
   * Public for use by other classes; this class stores only the small and large icons as action
   * values.
   */
  public static final Icon extraLargeIcon = LookAndFeelSetup.loadIcon("build_test_32.png");

  /**
   * ALT is added to the menu modifier, so this shortcut differs from the plain menu-shortcut+B of
   * BuildProjectAction.
   */
  private static final KeyStroke acceleratorKey = KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyBindings.MENU_SHORTCUT_MASK | ActionEvent.ALT_MASK);

  private MainFrame frame;

  public TestBuildAction(MainFrame frame) {
    this.frame = frame;

    putValue(NAME, "Test Build of Project");
    putValue(SHORT_DESCRIPTION, "Makes a test build of the current project");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
    putValue(ACCELERATOR_KEY, acceleratorKey);
    putValue("toolbarText", new String[]{"Test", "Build"});
  }

  public void actionPerformed(ActionEvent e) {
    // The true flag selects the test build; the regular build action passes false.
    frame.startBuild(true);
  }
}
