package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractUninstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "uninstallation" screen as the IDE edits and stores it.
 */
public class UninstallationScreen extends AbstractUninstallerScreen implements SystemLoaded {

    public String getTitle() {
        return "Uninstalling";
    }

    public String getSubTitle() {
        return "Please wait while the application is being removed.";
    }

    public JComponent createComponent() {
        return new JPanel();
    }
}
