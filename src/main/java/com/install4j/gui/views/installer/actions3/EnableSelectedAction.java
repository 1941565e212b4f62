/*
 * Swing menu action that re-enables the selected elements of an action tree view through
 * setElementsEnabled(true), the counterpart of DisableSelectedAction. It binds Alt+Shift+E on
 * macOS and Alt+plus elsewhere, matching the disable action's D and minus keys.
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

public class EnableSelectedAction extends BaseAction  {
  private static final KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, InputEvent.ALT_DOWN_MASK);
  /**
   * Chosen over the plus binding only when SystemInfo reports macOS, and this is checked once in
   * the constructor.
   */
  private static final KeyStroke macAccelerator = KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.SHIFT_DOWN_MASK + InputEvent.ALT_MASK);

  private AbstractActionTreeView view;

  public EnableSelectedAction(AbstractActionTreeView view) {
    this.view = view;

    putValue(NAME, "Enable Selected");
    putValue(SMALL_ICON, LookAndFeelSetup.EMPTY_ICON);
    putValue(ACCELERATOR_KEY, SystemInfo.isMacOs() ? macAccelerator : accelerator);
  }

  public void actionPerformed(ActionEvent e) {
    view.setElementsEnabled(true);
  }
}
