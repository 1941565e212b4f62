/*
 * Swing menu action that, when fired, asks the action tree view it was built with to copy a
 * description to the clipboard; the constructor sets its label, a blank icon and a Ctrl+Shift+C
 * shortcut.
 */
package com.install4j.gui.views.installer.actions3;

import com.welneria.framework.gui.BaseAction;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class CopyBeanNameAction extends BaseAction {
  /**
   * Ctrl and Shift are distinct single-bit masks, so adding them gives the same value as a bitwise
   * OR.
   */
  private static final KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK);

  private AbstractActionTreeView view;

  public CopyBeanNameAction(AbstractActionTreeView view) {
    this.view = view;
    putValue(NAME, "Copy bean name to clipboard");
    putValue(SMALL_ICON, LookAndFeelSetup.EMPTY_ICON);
    putValue(ACCELERATOR_KEY, accelerator);
  }

  public void actionPerformed(ActionEvent e) {
    view.copyDescription();
  }
}
