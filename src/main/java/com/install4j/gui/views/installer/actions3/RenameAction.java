/*
 * View-bound action that starts name editing of the selected item in an action tree view. It is
 * bound to the menu shortcut modifier plus R and uses an icon loaded from name_edit_16.png.
 */
package com.install4j.gui.views.installer.actions3;

import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.action.view.ViewAction;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class RenameAction extends ViewAction {
  /**
   * Static, so the icon is loaded once and shared by every instance.
   */
  private static final Icon icon = LookAndFeelSetup.loadIcon("name_edit_16.png");
  private static final KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyBindings.MENU_SHORTCUT_MASK);

  public RenameAction(AbstractActionTreeView view) {
    super(view);

    putValue(NAME, "Rename");
    putValue(SHORT_DESCRIPTION, "Rename selected item");
    putValue(SMALL_ICON, icon);
    putValue(ACCELERATOR_KEY, accelerator);
  }

  public void actionPerformed(ActionEvent e) {
    // The view is not stored in a field here but comes from ViewAction's getView. The cast assumes
    // getView returns the AbstractActionTreeView that was passed to the constructor.
    AbstractActionTreeView view = (AbstractActionTreeView) getView();
    view.editSelectedName();
  }
}
