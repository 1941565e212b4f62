/*
 * Names the standard property categories and offers one setter per category, which assigns it to a
 * descriptor and returns that same descriptor so calls can wrap its creation.
 */
package com.install4j.gui.views.installer.beaninfos.common;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;

import java.util.Arrays;
import java.util.List;

public class PropertyCategories {
  private final static String generalCategory = "General";
  private final static String windowsCategory = "Windows";
  private final static String macCategory = "Mac OS X";
  private final static String unixCategory = "Unix";
  private final static String messagesCategory = "Messages";
  private final static String uninstallationCategory = "Uninstallation";

  /**
   * Holds the six categories in the order General, Windows, Mac OS X, Unix, Messages,
   * Uninstallation; Arrays.asList makes it fixed-size, so add and remove throw
   * UnsupportedOperationException, while set still replaces elements.
   */
  public final static List categories = Arrays.asList(new String[] {generalCategory, windowsCategory, macCategory, unixCategory, messagesCategory, uninstallationCategory});

  /**
   * Each setter replaces any category set before, so the last one applied wins.
   */
  public static Install4JPropertyDescriptor setGeneralCategory(Install4JPropertyDescriptor pd) {
    pd.setPropertyCategory(generalCategory);
    return pd;
  }

  public static Install4JPropertyDescriptor setWindowsCategory(Install4JPropertyDescriptor pd) {
    pd.setPropertyCategory(windowsCategory);
    return pd;
  }

  public static Install4JPropertyDescriptor setMacCategory(Install4JPropertyDescriptor pd) {
    pd.setPropertyCategory(macCategory);
    return pd;
  }

  public static Install4JPropertyDescriptor setUnixCategory(Install4JPropertyDescriptor pd) {
    pd.setPropertyCategory(unixCategory);
    return pd;
  }

  public static Install4JPropertyDescriptor setMessagesCategory(Install4JPropertyDescriptor pd) {
    pd.setPropertyCategory(messagesCategory);
    return pd;
  }

  public static Install4JPropertyDescriptor setUninstallationCategory(Install4JPropertyDescriptor pd) {
    pd.setPropertyCategory(uninstallationCategory);
    return pd;
  }
}
