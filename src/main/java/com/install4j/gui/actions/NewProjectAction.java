/*
 * Action that creates a new project in one of two ways. It can open the project in a new window
 * through the application singleton, or replace the project in the current main frame with the
 * default project. A confirm dialog lets the user choose; the in-place path first asks the frame
 * to confirm closing the current project.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;
import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.KeyBindings;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.ProjectConfig2;
import com.install4j.gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class NewProjectAction extends BaseAction {

  private static final KeyStroke acceleratorKey = KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyBindings.MENU_SHORTCUT_MASK);

  private final static Icon smallIcon = LookAndFeelSetup.loadIcon("new_16.png");
  private final static Icon largeIcon = LookAndFeelSetup.loadIcon("new_24.png");

  private MainFrame frame;

  public NewProjectAction(MainFrame frame) {
    this.frame = frame;

    putValue(NAME, "New Project");
    putValue(SHORT_DESCRIPTION, "Create a new project");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
    putValue(ACCELERATOR_KEY, acceleratorKey);
    putValue("toolbarText", new String[]{"New", "Project"});

  }

  public void actionPerformed(ActionEvent e) {
    final DialogOption choice = LookAndFeelSetup.showConfirmDialog(frame,
            "Open new project in new window?", DialogOption.NEW_WINDOW, DialogOption.CANCEL, JOptionPane.QUESTION_MESSAGE);
    // Cancel stops here with no change.
    if (choice == DialogOption.CANCEL) {
      return;
    }
    // Any result other than NEW_WINDOW or CANCEL falls through to the in-place branch below.
    final boolean newWindow = choice == DialogOption.NEW_WINDOW;
    if (newWindow) {
      Install4JApplication.getInstance().openProject(null);
    } else {
      // Closing must be confirmed before the current project is replaced; a refusal leaves the
      // frame untouched.
      if (!frame.confirmClose()) {
        return;
      }
      try {
        // Loading, setting and retitling run in this order. An exception in any step is printed to
        // standard error and skips the remaining steps.
        ProjectConfig2 projectConfig = ProjectConfig2.loadDefaultProject();
        frame.setProjectConfig(projectConfig);
        frame.updateTitle();
      } catch (Exception ex) {
        ex.printStackTrace(System.err);
      }
    }
  }
}
