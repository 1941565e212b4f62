/*
 * Swing menu action that calls the action tree view's deleteComments when fired. Its shortcut is
 * the menu shortcut modifier plus Shift plus D, one modifier more than the add-comments shortcut,
 * so the Shift difference is what keeps the two apart.
 */
package com.install4j.gui.views.installer.actions3;

import com.welneria.framework.gui.BaseAction;
import com.welneria.framework.gui.KeyBindings;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class RemoveCommentsAction extends BaseAction {
  /**
   * The modifiers are combined with bitwise OR, so each one stays a separate bit in the mask.
   */
  private static final KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyBindings.MENU_SHORTCUT_MASK | InputEvent.SHIFT_MASK);

  private AbstractActionTreeView view;

  public RemoveCommentsAction(AbstractActionTreeView view) {
    this.view = view;
    putValue(NAME, "Remove Comments");
    putValue(SMALL_ICON, LookAndFeelSetup.EMPTY_ICON);
    putValue(ACCELERATOR_KEY, accelerator);
  }

  public void actionPerformed(ActionEvent e) {
    view.deleteComments();
  }
}
