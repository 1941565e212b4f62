package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.UninstallerScreen;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "uninstall welcome" screen as the IDE edits and stores it.
 */
public class UninstallWelcomeScreen extends BannerScreen implements UninstallerScreen {

    public String getTitle() {
        return "Welcome to the Uninstaller";
    }

    public String getSubTitle() {
        return "The uninstaller will remove the application from your computer.";
    }

    public JComponent createComponent() {
        return new JPanel();
    }
}
