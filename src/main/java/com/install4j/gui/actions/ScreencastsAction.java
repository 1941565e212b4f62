/*
 * Link action for the screencasts URL constant of the application class. The URL goes to the
 * LinkAction constructor, and this class itself sets only the name, tooltip and two icons.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.LinkAction;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;

import javax.swing.Icon;

public class ScreencastsAction extends LinkAction {

  private final static Icon smallIcon = LookAndFeelSetup.loadIcon("screencasts_16.png");
  private final static Icon largeIcon = LookAndFeelSetup.loadIcon("screencasts_24.png");

  public ScreencastsAction() {
    super(Install4JApplication.SCREENCASTS_URL);

    putValue(NAME, "Screencasts for install4j");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
    putValue(SHORT_DESCRIPTION, "Opens a web browser with screencasts for install4j from our blog");
  }
}
