/*
 * Swing menu action that steps the action tree view to its next comment through nextComment, bound
 * to plain F2.
 */
package com.install4j.gui.views.installer.actions3;

import com.welneria.framework.gui.BaseAction;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ShowNextCommentAction extends BaseAction {
  /**
   * A modifier of 0 means F2 with no modifier keys. ShowPreviousCommentAction uses Shift+F2, so
   * the two step in opposite directions on one key.
   */
  private static final KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);

  private AbstractActionTreeView view;

  public ShowNextCommentAction(AbstractActionTreeView view) {
    this.view = view;
    putValue(NAME, "Show Next Comment");
    putValue(SMALL_ICON, LookAndFeelSetup.EMPTY_ICON);
    putValue(ACCELERATOR_KEY, accelerator);
  }

  public void actionPerformed(ActionEvent e) {
    view.nextComment();
  }
}
