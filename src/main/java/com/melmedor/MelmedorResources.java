/*
 * Holds the application's icons, loaded when the class initialises, and sets up look and feel and
 * help on initialize. Image lookups prefer an XP-style variant and fall back to the plain images
 * folder; a missing image is logged and yields null. initialize posts a splash message if a splash
 * screen is connected, then sets up the look and feel, then loads the help set with the window
 * icons.
 */
package com.melmedor;

import com.welneria.framework.gui.LookAndFeelManager;
import com.welneria.framework.gui.ResourceImageIcon;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.install4j.api.launcher.SplashScreen;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public class MelmedorResources extends DialogHelper {

  public static final Icon helpIcon = loadIcon("help_16.png");

  public static ImageIcon icon16 = loadIcon("melmedor_16.png");
  public static ImageIcon icon32 = loadIcon("melmedor_32.png");
  /**
   * Both icon images must be found, since getImage is called on each while the class initialises.
   */
  public static List windowIcons = Arrays.asList(icon16.getImage(), icon32.getImage());

  private MelmedorResources() {
  }

  public static ImageIcon loadIcon(String name) {
    URL url = findImageUrl(name);
    if (url == null) {
      System.err.println("Could not load image: "+name);
      return null;
    }
    return new ResourceImageIcon(url, name);
  }

  /**
   * In XP style the images/xp/ variant is preferred, falling back to images/. Both paths are
   * resolved relative to MelmedorApplication's package.
   */
  public static URL findImageUrl(String name) {
    URL url = null;
    if (TabbedPaneUtils.isXpStyle()) {
      url = MelmedorApplication.class.getResource("images/xp/"+name);
    }
    if (url == null) {
      url = MelmedorApplication.class.getResource("images/"+name);
    }
    return url;
  }

  private static final String helpSetPath = "help/melmedor/melmedor.hs";

  public static void initialize() {
    try {
      SplashScreen.writeMessage("Initializing melmedor ...");
    } catch (SplashScreen.ConnectionException ignored) {
      // no splash screen connected
    }

    setupLookAndFeel();
    initHelp(MelmedorApplication.class.getClassLoader(),
                      helpSetPath, windowIcons);
  }

  private static void setupLookAndFeel() {
    // Setting the melmedor.nolaf system property to true skips all of this, including
    // initLookAndFeel and initPlatform.
    if (Boolean.getBoolean("melmedor.nolaf")) {
      return;
    }

    try {
      // The system look and feel is tried only when no custom one is set; any failure is swallowed
      // and the current one stays.
      if (!TabbedPaneUtils.hasCustomLookAndFeel()) {
        LookAndFeel lookAndFeel = (LookAndFeel) Class.forName(UIManager.getSystemLookAndFeelClassName()).newInstance();
        LookAndFeelManager.install(lookAndFeel);
        UIManager.setLookAndFeel(lookAndFeel);
      }
    } catch (Exception e) {
      // keep the default look and feel
    }

    initLookAndFeel();

    initPlatform();
  }
}
