/*
 * Holds the settings of the installer welcome screen built on BannerScreen: one update-check
 * switch plus a fixed English title and subtitle; createComponent returns a new empty JPanel.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.InstallerScreen;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "welcome" screen as the IDE edits and stores it.
 */
public class WelcomeScreen extends BannerScreen implements InstallerScreen {

    /**
     * False by default; only the setter turns it on.
     */
    private boolean updateCheck;

    public boolean isUpdateCheck() {
        return updateCheck;
    }

    public void setUpdateCheck(boolean updateCheck) {
        this.updateCheck = updateCheck;
    }

    public String getTitle() {
        return "Welcome to the Setup Wizard";
    }

    public String getSubTitle() {
        return "The wizard will install the application on your computer.";
    }

    public JComponent createComponent() {
        return new JPanel();
    }
}
