/*
 * View-switch action for the files section. The base class shows the FilesStepView class returned
 * here in the workspace; this class adds the name, tooltip and both icons, which are public static
 * fields.
 */
package com.install4j.gui.actions;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.FilesStepView;

import javax.swing.Icon;

public class FilesViewAction extends ViewSwitchAction {
  public static final Icon smallIcon = LookAndFeelSetup.loadIcon("files_16.png");
  public static final Icon largeIcon = LookAndFeelSetup.loadIcon("files_32.png");


  public FilesViewAction(MainFrame frame) {
    super(frame);

    putValue(NAME, "Files");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
    putValue(SHORT_DESCRIPTION, "Switch to the files section");
  }

  public Class getViewClass() {
    return FilesStepView.class;
  }
}
