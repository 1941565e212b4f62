/*
 * Opens a sample project through the shared chooser flow, starting in a fixed directory given at
 * construction. It has no large icon and does not record the chosen directory.
 */
package com.install4j.gui.actions;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;

import java.io.File;

import javax.swing.Icon;

public class OpenSampleProjectAction extends OpenProjectBaseAction {

  private File directory;

  public OpenSampleProjectAction(MainFrame frame, File directory) {
    super(frame);

    // Assigned after super returns; it is read only in getInitialDirectory at click time, so it is
    // set by then.
    this.directory = directory;
  }

  protected String getTitle() {
    return "Open Sample Project";
  }

  protected String getDescription() {
    return "Open a sample project";
  }

  protected Icon getSmallIcon() {
    return LookAndFeelSetup.defaultIcon;      
  }

  protected Icon getLargeIcon() {
    return null;
  }

  protected File getInitialDirectory() {
    return directory;
  }

  /**
   * Empty, so opening a sample leaves the remembered directory in the presets unchanged.
   */
  protected void setProjectDirectory(String dir) {
  }
}
