/*
 * Action that runs its merged-projects panel's checkMergedProjects. Its tooltip describes this as
 * looking for file sets in the merged project that are missing from this project. The icon is held
 * as an Object, which putValue accepts as it takes any value.
 */
package com.install4j.gui.views.snapshot.actions;

import com.welneria.framework.gui.BaseAction;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.mergedprojects.MergedProjectsPanel;

import java.awt.event.ActionEvent;

public class SynchronizeFileSetsAction extends BaseAction {
  private static final Object FILESET_SYNC_ICON = LookAndFeelSetup.loadIcon("fileset_sync_16.png");
  private MergedProjectsPanel panel;

  public SynchronizeFileSetsAction(MergedProjectsPanel panel) {
    this.panel = panel;
    putValue(NAME, "Synchronize File Sets");
    putValue(SHORT_DESCRIPTION, "Check if there are any file sets in the merged project that do not exist in this project");
    putValue(SMALL_ICON, FILESET_SYNC_ICON);
  }

  public void actionPerformed(ActionEvent e) {
    panel.checkMergedProjects();
  }
}
