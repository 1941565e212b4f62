/*
 * Toggle action that shows or hides IDs in an action tree view, reusing the icon and shortcut
 * defined by AbstractIdView.
 */
package com.install4j.gui.views.installer.actions3;

import com.welneria.framework.gui.action.view.ViewAction;
import com.install4j.gui.views.editors.AbstractIdView;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;

import java.awt.event.ActionEvent;

public class ShowIdsAction extends ViewAction {

  public ShowIdsAction(AbstractActionTreeView actionTreeView) {
    super(actionTreeView);

    putValue(NAME, "Show IDs");
    putValue(SMALL_ICON, AbstractIdView.idIcon);
    putValue(SHORT_DESCRIPTION, "Show IDs");
    putValue(ACCELERATOR_KEY, AbstractIdView.idShortcut);
  }

  public void actionPerformed(ActionEvent e) {
    // The toggle is flipped before saveAndRefresh runs, so the refresh sees the new state.
    toggleSelected(e);
    ((AbstractActionTreeView) getView()).saveAndRefresh();
  }
}
