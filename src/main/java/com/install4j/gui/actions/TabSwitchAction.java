/*
 * Menu action that jumps to a given page of a tabbed navigation panel after running that panel's
 * submit action.
 */
package com.install4j.gui.actions;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.TabbedNavigationPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class TabSwitchAction extends AbstractAction {
  private TabbedNavigationPanel view;
  private FormPanel2 tab;

  public TabSwitchAction(TabbedNavigationPanel view, FormPanel2 tab, String name) {
    this.view = view;
    this.tab = tab;

    putValue(SMALL_ICON, LookAndFeelSetup.blankIcon);
    putValue(NAME, name);
  }

  public void actionPerformed(ActionEvent e) {
    // The submit action runs first, with a synthetic event of id 0 and a null command; the page is
    // selected only after it returns.
    view.getSubmitAction().actionPerformed(new ActionEvent(this, 0, null));
    view.selectPage(tab);
  }
}
