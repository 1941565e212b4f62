/*
 * Describes a screen usable in installers and uninstallers that stores no settings; its title and
 * subtitle are empty and createComponent returns a new empty JPanel.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractInstallerOrUninstallerScreen;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.api.screens.UninstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "startup" screen as the IDE edits and stores it.
 */
public class StartupScreen extends AbstractInstallerOrUninstallerScreen implements InstallerScreen, UninstallerScreen, SystemLoaded {

    /**
     * Returns an empty string, not null.
     */
    public String getTitle() {
        return "";
    }

    public String getSubTitle() {
        return "";
    }

    public JComponent createComponent() {
        return new JPanel();
    }
}
