package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.InstallerScreen;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "finished" screen as the IDE edits and stores it.
 */
public class FinishedScreen extends BannerScreen implements InstallerScreen {

    public String getTitle() {
        return "Completing the Setup Wizard";
    }

    public String getSubTitle() {
        return "Setup has finished installing the application on your computer.";
    }

    public JComponent createComponent() {
        return new JPanel();
    }
}
