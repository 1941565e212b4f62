/*
 * Action that opens the API overview page from the javadoc directory reported by the application
 * singleton. It turns that file into a URL and hands it to Util.showUrl.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.Util;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.MalformedURLException;

import javax.swing.Icon;

public class ApiDocsAction extends BaseAction {

  public final static Icon icon = LookAndFeelSetup.loadIcon("api_16.png");

  public ApiDocsAction() {
    putValue(NAME, "Show API documentation");
    putValue(SMALL_ICON, icon);
    putValue(SHORT_DESCRIPTION, "Show the API documentation for install4j");
  }

  public void actionPerformed(ActionEvent e) {
    try {
      // The path is resolved on each click, so a changed javadoc directory is picked up. The
      // file's existence is not checked here.
      File file = new File(Install4JApplication.getInstance().getJavadocDir(), "overview-summary.html");
      Util.showUrl(file.toURI().toURL());
    } catch (MalformedURLException e1) {
      e1.printStackTrace();
    }
  }
}
