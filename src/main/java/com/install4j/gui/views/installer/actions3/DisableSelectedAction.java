/*
 * Swing menu action that switches the selected elements of an action tree view off by calling
 * setElementsEnabled(false). Its shortcut depends on the platform: Alt+Shift+D on macOS and
 * Alt+minus everywhere else.
 */
package com.install4j.gui.views.installer.actions3;

import com.welneria.framework.gui.BaseAction;
import com.welneria.framework.util.SystemInfo;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DisableSelectedAction extends BaseAction {
  private static final KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.ALT_DOWN_MASK);
  /**
   * Used instead of the Alt+minus binding only when SystemInfo reports macOS.
   */
  private static final KeyStroke macAccelerator = KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.ALT_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK);

  private AbstractActionTreeView view;

  public DisableSelectedAction(AbstractActionTreeView view) {
    this.view = view;

    putValue(NAME, "Disable Selected");
    putValue(SMALL_ICON, LookAndFeelSetup.EMPTY_ICON);
    // The platform is checked once, when the action is built, so the shortcut stays fixed for the
    // life of the instance.
    putValue(ACCELERATOR_KEY, SystemInfo.isMacOs() ? macAccelerator : accelerator);
  }

  public void actionPerformed(ActionEvent e) {
    view.setElementsEnabled(false);
  }
}
