/*
 * Abstract template for opening a project file. Subclasses supply the title, description, icons, a
 * starting directory and a hook that records the chosen directory. actionPerformed shows a chooser
 * limited to project files, then passes the chosen path to the main frame.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;
import com.welneria.framework.gui.ExtendedFileChooser;
import com.install4j.gui.MainFrame;
import com.install4j.gui.ProjectFileFilter;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;

public abstract class OpenProjectBaseAction extends BaseAction {

  private MainFrame frame;

  protected OpenProjectBaseAction(MainFrame frame) {
    this.frame = frame;

    // These abstract getters run inside the constructor, before subclass fields are assigned, so
    // their results must not depend on subclass instance state.
    putValue(NAME, getTitle());
    putValue(SHORT_DESCRIPTION, getDescription());
    putValue(SMALL_ICON, getSmallIcon());
    Icon largeIcon = getLargeIcon();
    // A null large icon leaves the largeIcon value unset.
    if (largeIcon != null) {
      putValue("largeIcon", largeIcon);
    }
  }

  protected abstract Icon getLargeIcon();

  protected abstract Icon getSmallIcon();

  protected abstract String getDescription();

  protected abstract String getTitle();

  protected abstract File getInitialDirectory();

  protected abstract void setProjectDirectory(String dir);

  public void actionPerformed(ActionEvent e) {
    ExtendedFileChooser chooser = new ExtendedFileChooser();
    chooser.setCurrentDirectory(getInitialDirectory());
    chooser.setFileFilter(new ProjectFileFilter());
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setDialogTitle("Open install4j project");
    // Cancelling or closing the chooser changes nothing.
    if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
      File selected = chooser.getSelectedFile();
      // The directory is recorded before frame.openProject runs.
      setProjectDirectory(selected.getParent());
      frame.openProject(selected.getPath());
    }
  }
}
