package com.install4j.gui;

import com.apple.eawt.Application;

/**
 * Needs the com.apple.eawt classes at runtime, which exist only on macOS.
 */
public class MacApplicationSetup {
    public static void configureMacApp() 
      {
          // handles About and Quit from the system menu; the Preferences item is removed
          Application.getApplication().addApplicationListener(new MacApplicationHandler());
          Application.getApplication().removePreferencesMenuItem();
          Application.getApplication().addAboutMenuItem();
      }
}
