/*
 * Handles the Quit and About events from the macOS application menu.
 */
package com.install4j.gui;

import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.install4j.Install4JApplication;

class MacApplicationHandler extends ApplicationAdapter
{
    public void handleQuit(ApplicationEvent e)
    {
      // The quit is left unhandled, so it is carried out through closeWindows.
      e.setHandled(false);
      Install4JApplication.getInstance().closeWindows();
    }

    public void handleAbout(final ApplicationEvent e)
    {
       e.setHandled(true);
       AboutDialog aboutDialog = new AboutDialog(Install4JApplication.getInstance().getActiveWindow());
       aboutDialog.setVisible(true);
    }
}
