/*
 * Defines the editor action that builds a vertical group from the current selection in an action
 * tree view. It reuses CreateGroupAction for the work and supplies only the label, icon, shortcut
 * and group type.
 */
package com.install4j.gui.views.installer.group.action;

import com.install4j.api.formcomponents.GroupType;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;
import com.install4j.gui.views.installer.actions3.CreateGroupAction;
import com.install4j.gui.views.installer.beaninfos.groups.VerticalFormComponentGroupBeanInfo;

import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class CreateVerticalGroupAction extends CreateGroupAction {

  /**
   * The shortcut is Shift+Alt+V. The horizontal counterpart uses Shift+Alt+H, so the two do not
   * clash.
   */
  private static final KeyStroke acceleratorKey = KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.ALT_DOWN_MASK);

  private static final Icon smallIcon = VerticalFormComponentGroupBeanInfo.ICON_16;

  public CreateVerticalGroupAction(AbstractActionTreeView view) {
    super(view);
    putValue(NAME, "Create Vertical Group From Selection");
    putValue(SMALL_ICON, smallIcon);
    putValue(ACCELERATOR_KEY, acceleratorKey);
  }

  @Override
  protected Object getSelection() {
    // Returns a fixed GroupType constant rather than anything read from the view, so this override
    // yields VERTICAL whatever the view's state.
    return GroupType.VERTICAL;
  }
}
