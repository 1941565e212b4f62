/*
 * Action labelled "Show IDs" with small and large icons, a two-word toolbar label and a Shift plus
 * menu-shortcut K accelerator. Each activation calls the toggle listener first and then fires a
 * "toggled" property change.
 */
package com.install4j.gui.views.editors;

import com.welneria.framework.gui.BaseAction;
import com.welneria.framework.gui.KeyBindings;
import com.install4j.LookAndFeelSetup;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class ShowIdsAction extends BaseAction {

  public static final String TOGGLED_PROPERTY = "toggled";

  /**
   * Combines the platform's menu shortcut mask with Shift, so K triggers the action only with both
   * held.
   */
  private static final KeyStroke SHORTCUT = KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyBindings.MENU_SHORTCUT_MASK | KeyEvent.SHIFT_MASK);
  private static final Icon SMALL_ICON = LookAndFeelSetup.loadIcon("id_16.png");
  private static final Icon LARGE_ICON = LookAndFeelSetup.loadIcon("id_24.png");

  private IdsToggleListener listener;

  public ShowIdsAction(String entityName, IdsToggleListener listener) {
    this.listener = listener;
    putValue(Action.NAME, "Show IDs");
    putValue(Action.SHORT_DESCRIPTION, "Show the IDs of all " + entityName);
    putValue(Action.SMALL_ICON, SMALL_ICON);
    putValue("largeIcon", LARGE_ICON);
    putValue(Action.ACCELERATOR_KEY, SHORTCUT);
    putValue("toolbarText", new String[] {"Show", "IDs"});
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    listener.onToggle();
    // The old and new values are both null, so the event carries no state; listeners learn only
    // that a toggle happened and must read the current state elsewhere.
    firePropertyChange(TOGGLED_PROPERTY, null, null);
  }
}
