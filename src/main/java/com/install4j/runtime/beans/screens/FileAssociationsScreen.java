/*
 * Holds the settings of an installer-only file-associations screen: one switch, on by default,
 * plus a fixed English title and subtitle. createComponent returns a new empty JPanel.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.io.File;

/**
 * Configuration of the "file associations" screen as the IDE edits and stores it.
 */
public class FileAssociationsScreen extends AbstractInstallerScreen implements SystemLoaded {

    /**
     * True by default, and it is the only setting this bean stores.
     */
    private boolean showSelectionButtons = true;

    public boolean isShowSelectionButtons() {
        return showSelectionButtons;
    }

    public void setShowSelectionButtons(boolean showSelectionButtons) {
        this.showSelectionButtons = showSelectionButtons;
    }

    public String getTitle() {
        return "File Associations";
    }

    public String getSubTitle() {
        return "Which file associations should be created?";
    }

    public JComponent createComponent() {
        return new JPanel();
    }
}
