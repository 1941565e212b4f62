/*
 * Defines the insert action for the file set tree: a delegating action bound to a
 * FileSetTreePanel, with a fixed label, icon and tooltip, and an accelerator of the menu shortcut
 * mask plus Shift and N.
 */
package com.install4j.gui.views.fileset;

import com.welneria.framework.gui.KeyBindings;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.a.c.actions.DelegatingAction;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class AddFilesAction extends DelegatingAction {

  /**
   * The icon and key stroke are static, so every instance shares one loaded icon and one key
   * stroke object.
   */
  private static final Icon icon = LookAndFeelSetup.loadIcon("file_16.png");
  private static final KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_N,
      KeyBindings.MENU_SHORTCUT_MASK | InputEvent.SHIFT_MASK);

  public AddFilesAction(FileSetTreePanel target) {
    super(target);
    putValue(Action.NAME, "Add Files and Directories");
    putValue(Action.SMALL_ICON, icon);
    putValue(Action.SHORT_DESCRIPTION, "Add files and directories to the distribution tree");
    putValue(Action.ACCELERATOR_KEY, accelerator);
  }

}
