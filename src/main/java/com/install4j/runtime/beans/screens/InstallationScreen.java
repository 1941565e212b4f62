/*
 * Holds the settings of the installer-only installing screen: one cancel switch and a fixed
 * English title and subtitle; createComponent returns a new empty JPanel.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "installation" screen as the IDE edits and stores it.
 */
public class InstallationScreen extends AbstractInstallerScreen implements SystemLoaded {

    /**
     * True by default, so cancelling stays allowed unless the setter turns it off.
     */
    private boolean cancelEnabled = true;

    public boolean isCancelEnabled() {
        return cancelEnabled;
    }

    public void setCancelEnabled(boolean cancelEnabled) {
        this.cancelEnabled = cancelEnabled;
    }

    public String getTitle() {
        return "Installing";
    }

    public String getSubTitle() {
        return "Please wait while the application is being installed.";
    }

    public JComponent createComponent() {
        return new JPanel();
    }
}
