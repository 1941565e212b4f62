/*
 * Action that opens a saved project through the file-chooser flow of OpenProjectBaseAction. It
 * supplies labels, icons and a menu-shortcut+O accelerator, and stores the last used directory in
 * the user presets.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.KeyBindings;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.UserSettings;
import com.install4j.gui.MainFrame;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class OpenProjectAction extends OpenProjectBaseAction {
  private static final KeyStroke acceleratorKey = KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyBindings.MENU_SHORTCUT_MASK);

  private final static Icon smallIcon = LookAndFeelSetup.loadIcon("open_16.png");
  private final static Icon largeIcon = LookAndFeelSetup.loadIcon("open_24.png");

  public OpenProjectAction(MainFrame frame) {
    // The base constructor calls the getters below, so they return constants and static fields
    // rather than instance state.
    super(frame);

    putValue(ACCELERATOR_KEY, acceleratorKey);
    putValue("toolbarText", new String[]{"Open", "Project"});
  }

  protected String getTitle() {
    return "Open Project";
  }

  protected String getDescription() {
    return "Open a previously saved project";
  }

  protected Icon getSmallIcon() {
    return smallIcon;
  }

  protected Icon getLargeIcon() {
    return largeIcon;
  }

  protected File getInitialDirectory() {
    // The stored preset is the starting directory. A blank or whitespace-only value falls back to
    // the path returned by getProjectFile(null).
    String dir = UserSettings.getInstance().getPresets().getPresetConfig();
    if (dir.trim().length() == 0) {
      dir = Install4JApplication.getInstance().getProjectFile(null).getPath();
    }
    return new File(dir);
  }

  protected void setProjectDirectory(String dir) {
    // Receives the parent folder of the chosen file, so the next open dialog starts in that
    // folder.
    UserSettings.getInstance().getPresets().setPresetConfig(dir);
  }
}
