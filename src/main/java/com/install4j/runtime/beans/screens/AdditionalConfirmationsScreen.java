package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "additional confirmations" screen as the IDE edits and stores it.
 */
public class AdditionalConfirmationsScreen extends AbstractInstallerScreen implements SystemLoaded {

    public String getTitle() {
        return "Additional Confirmations";
    }

    public String getSubTitle() {
        return "Please confirm the following options.";
    }

    public JComponent createComponent() {
        return new JPanel();
    }
}
