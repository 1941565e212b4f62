/*
 * Action labelled Open in New Window, with a tooltip and a 16-pixel icon. It asks its
 * merged-projects panel to open the selected projects, and the icon is loaded once per class.
 */
package com.install4j.gui.views.snapshot.actions;

import com.welneria.framework.gui.BaseAction;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.mergedprojects.MergedProjectsPanel;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class OpenInNewWindowAction extends BaseAction {
  private static final Icon OPEN_WINDOW_ICON = LookAndFeelSetup.loadIcon("open_window_16.png");
  private MergedProjectsPanel panel;

  public OpenInNewWindowAction(MergedProjectsPanel panel) {
    this.panel = panel;
    putValue(NAME, "Open in New Window");
    putValue(SHORT_DESCRIPTION, "Open the selected snapshot in a new window");
    putValue(SMALL_ICON, OPEN_WINDOW_ICON);
  }

  public void actionPerformed(ActionEvent e) {
    panel.openSelectedProjects();
  }

}
