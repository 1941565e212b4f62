/*
 * Holds the 16- and 24-pixel icons for install and uninstall file actions, loaded once when the
 * class is initialized, and applies a matching pair to a bean info.
 */
package com.install4j.gui.views.installer.beaninfos.common;

import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.Install4JBeanInfo;

import javax.swing.Icon;

public class FileIcons {
  public final static Icon installIcon16 = LookAndFeelSetup.loadIcon("files_install_16.png");
  public final static Icon uninstallIcon16 = LookAndFeelSetup.loadIcon("files_uninstall_16.png");
  public final static Icon installIcon24 = LookAndFeelSetup.loadIcon("files_install_24.png");
  public final static Icon uninstallIcon24 = LookAndFeelSetup.loadIcon("files_uninstall_24.png");

  public static void setInstallIcons(Install4JBeanInfo beanInfo) {
    // Passes the 16-pixel icon first and the 24-pixel icon second.
    beanInfo.setIcons(installIcon16, installIcon24);
  }

  public static void setUninstallIcons(Install4JBeanInfo beanInfo) {
    beanInfo.setIcons(uninstallIcon16, uninstallIcon24);
  }
}
