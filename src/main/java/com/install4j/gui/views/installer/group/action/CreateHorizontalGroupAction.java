/*
 * Defines the editor action that builds a horizontal group from the current selection in an action
 * tree view. It reuses CreateGroupAction for the work and supplies only the label, icon, shortcut
 * and group type.
 */
package com.install4j.gui.views.installer.group.action;

import com.install4j.api.formcomponents.GroupType;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;
import com.install4j.gui.views.installer.actions3.CreateGroupAction;
import com.install4j.gui.views.installer.beaninfos.groups.HorizontalFormComponentGroupBeanInfo;

import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class CreateHorizontalGroupAction extends CreateGroupAction {

  /**
   * The shortcut is Shift+Alt+H. The vertical counterpart uses Shift+Alt+V, so the two do not
   * clash.
   */
  private static final KeyStroke acceleratorKey = KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.ALT_DOWN_MASK);

  private static final Icon smallIcon = HorizontalFormComponentGroupBeanInfo.ICON_16;

  public CreateHorizontalGroupAction(AbstractActionTreeView view) {
    super(view);
    putValue(NAME, "Create Horizontal Group From Selection");
    putValue(SMALL_ICON, smallIcon);
    putValue(ACCELERATOR_KEY, acceleratorKey);
  }

  @Override
  protected Object getSelection() {
    // Returns a fixed GroupType constant rather than anything read from the view, so this override
    // yields HORIZONTAL whatever the view's state.
    return GroupType.HORIZONTAL;
  }
}
