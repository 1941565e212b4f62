/*
 * Handles the parameters passed on by later launches. On macOS with no window open yet, they
 * become the application's config file; otherwise StartupRunnable handles them on the Swing event
 * thread.
 */
package com.install4j;

import com.install4j.api.Util;

import javax.swing.SwingUtilities;

class StartupListener implements com.install4j.api.launcher.StartupNotification.Listener {
    final Install4JApplication application;

    StartupListener(Install4JApplication application) {
        this.application = application;
    }

    public void startupPerformed(String parameters) {
        if (Util.isMacOS() && this.application.windows.size() == 0) {
            this.application.configFile = parameters;
        } else {
            SwingUtilities.invokeLater(new StartupRunnable(this, parameters));
        }
    }
}
