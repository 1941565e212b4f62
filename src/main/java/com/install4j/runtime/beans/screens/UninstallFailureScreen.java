package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractUninstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "uninstall failure" screen as the IDE edits and stores it.
 */
public class UninstallFailureScreen extends AbstractUninstallerScreen implements SystemLoaded {

    public String getTitle() {
        return "Uninstallation Failed";
    }

    public String getSubTitle() {
        return "The application could not be removed completely.";
    }

    public JComponent createComponent() {
        return new JPanel();
    }
}
