package com.install4j.gui.views.installer.actions3;

import com.welneria.framework.gui.BaseAction;
import com.welneria.framework.gui.KeyBindings;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Menu action bound to D with KeyBindings.MENU_SHORTCUT_MASK. RemoveCommentsAction uses the same
 * key plus Shift, so the two shortcuts must stay distinct.
 */
public class AddCommentsAction extends BaseAction {
  private static final KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyBindings.MENU_SHORTCUT_MASK);

  private AbstractActionTreeView view;

  public AddCommentsAction(AbstractActionTreeView view) {
    this.view = view;
    putValue(NAME, "Add Comments");
    putValue(SMALL_ICON, LookAndFeelSetup.EMPTY_ICON);
    putValue(ACCELERATOR_KEY, accelerator);
  }

  public void actionPerformed(ActionEvent e) {
    view.addComments();
  }
}
