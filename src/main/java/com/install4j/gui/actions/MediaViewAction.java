/*
 * View-switch action for the media section. The inherited click handler shows the MediaStepView
 * class returned by getViewClass in the workspace; this class sets only the label, tooltip and
 * icons.
 */
package com.install4j.gui.actions;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.MediaStepView;

import javax.swing.Icon;

public class MediaViewAction extends ViewSwitchAction {

  private final static Icon smallIcon = LookAndFeelSetup.loadIcon("media_16.png");
  private final static Icon largeIcon = LookAndFeelSetup.loadIcon("media_32.png");

  public MediaViewAction(MainFrame frame) {
    super(frame);

    putValue(NAME, "Media");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
    putValue(SHORT_DESCRIPTION, "Switch to the media section");
  }

  public Class getViewClass() {
    return MediaStepView.class;
  }
}
