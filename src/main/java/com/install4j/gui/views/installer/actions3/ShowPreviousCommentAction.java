/*
 * Swing menu action that calls the action tree view's previousComment, the backward counterpart of
 * ShowNextCommentAction.
 */
package com.install4j.gui.views.installer.actions3;

import com.welneria.framework.gui.BaseAction;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ShowPreviousCommentAction extends BaseAction {
  /**
   * Shift+F2. Plain F2 belongs to ShowNextCommentAction, so changing either key means checking the
   * other.
   */
  private static final KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.SHIFT_MASK);

  private AbstractActionTreeView view;

  public ShowPreviousCommentAction(AbstractActionTreeView view) {
    this.view = view;
    putValue(NAME, "Show Previous Comment");
    putValue(SMALL_ICON, LookAndFeelSetup.EMPTY_ICON);
    putValue(ACCELERATOR_KEY, accelerator);
  }

  public void actionPerformed(ActionEvent e) {
    view.previousComment();
  }
}
