/*
 * Swing menu action, bound to Alt+G, that passes a selection object to the action tree view's
 * groupSelected method when fired.
 */
package com.install4j.gui.views.installer.actions3;

import com.welneria.framework.gui.BaseAction;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class CreateGroupAction extends BaseAction {
  private static final KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.ALT_DOWN_MASK);

  private AbstractActionTreeView view;

  public CreateGroupAction(AbstractActionTreeView view) {
    this.view = view;
    putValue(NAME, "Create Group From Selection");
    putValue(SMALL_ICON, LookAndFeelSetup.EMPTY_ICON);
    putValue(ACCELERATOR_KEY, accelerator);
  }

  public void actionPerformed(ActionEvent e) {
    // The argument comes from getSelection, so a subclass can decide what is handed over for
    // grouping.
    view.groupSelected(getSelection());
  }

  /**
   * Returns null here, so unless a subclass overrides it, groupSelected receives null.
   */
  protected Object getSelection() {
    return null;
  }
}
