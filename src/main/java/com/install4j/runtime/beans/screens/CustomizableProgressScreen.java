/*
 * Holds the settings of a progress screen for installers and uninstallers: three heading texts, a
 * status message to show first, and whether cancelling is allowed. Properties are unchecked
 * getter/setter pairs, and createComponent returns a new empty JPanel that reads none of them.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractInstallerOrUninstallerScreen;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.api.screens.UninstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "customizable progress" screen as the IDE edits and stores it.
 */
public class CustomizableProgressScreen extends AbstractInstallerOrUninstallerScreen implements InstallerScreen, UninstallerScreen, SystemLoaded {

    /**
     * All four texts start empty, including the initial status message.
     */
    private String title = "";
    private String subTitle = "";
    private String infoText = "";
    private String initialStatusMessage = "";
    /**
     * True by default, the same default as in the installation screen.
     */
    private boolean cancelEnabled = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getInitialStatusMessage() {
        return initialStatusMessage;
    }

    public void setInitialStatusMessage(String initialStatusMessage) {
        this.initialStatusMessage = initialStatusMessage;
    }

    public boolean isCancelEnabled() {
        return cancelEnabled;
    }

    public void setCancelEnabled(boolean cancelEnabled) {
        this.cancelEnabled = cancelEnabled;
    }

    /**
     * A new panel is built on each call.
     */
    public JComponent createComponent() {
        return new JPanel();
    }
}
