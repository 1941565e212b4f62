package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.UninstallerScreen;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "uninstall success" screen as the IDE edits and stores it.
 */
public class UninstallSuccessScreen extends BannerScreen implements UninstallerScreen {

    public String getTitle() {
        return "Uninstallation Complete";
    }

    public String getSubTitle() {
        return "The application has been removed from your computer.";
    }

    public JComponent createComponent() {
        return new JPanel();
    }
}
