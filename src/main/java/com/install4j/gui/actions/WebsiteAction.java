/*
 * Link action for a given web URL. It sets the name and tooltip and stores smallIcon and
 * largeIcon, which are not declared here and so come from a superclass.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.LinkAction;

import java.net.URL;

public class WebsiteAction extends LinkAction {
  public WebsiteAction(URL url) {
    super(url);

    putValue(NAME, "install4j on the Web");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
    putValue(SHORT_DESCRIPTION, "Connects you to the install4j web site");
  }
}
