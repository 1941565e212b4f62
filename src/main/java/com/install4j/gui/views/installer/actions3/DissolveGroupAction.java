/*
 * Swing menu action that asks the action tree view to ungroup its selection. Its Alt+Shift+G
 * shortcut is CreateGroupAction's Alt+G with Shift added, so the two actions share one key.
 */
package com.install4j.gui.views.installer.actions3;

import com.welneria.framework.gui.BaseAction;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DissolveGroupAction extends BaseAction {
  private static final KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.ALT_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK);

  private AbstractActionTreeView view;

  public DissolveGroupAction(AbstractActionTreeView view) {
    this.view = view;
    putValue(NAME, "Dissolve Group");
    putValue(SMALL_ICON, LookAndFeelSetup.EMPTY_ICON);
    putValue(ACCELERATOR_KEY, accelerator);
  }

  public void actionPerformed(ActionEvent e) {
    // Passes no argument, unlike the groupSelected call in CreateGroupAction.
    view.ungroupSelected();
  }
}
