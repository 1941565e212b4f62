/*
 * Holds the settings of the installer-only installation-type screen: three description style
 * switches, all false by default, and a list of installation type configurations, with a fixed
 * title and subtitle. createComponent returns a new empty JPanel.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.List;

/**
 * Configuration of the "installation type" screen as the IDE edits and stores it.
 */
public class InstallationTypeScreen extends AbstractInstallerScreen implements SystemLoaded {

    private boolean boldDescription;
    private boolean italicDescription;
    private boolean smallerDescription;
    /**
     * A raw List, so the compiler enforces no element type; each bean starts with its own empty
     * ArrayList.
     */
    private List installationTypeConfigs = new ArrayList();

    public boolean isBoldDescription() {
        return boldDescription;
    }

    public void setBoldDescription(boolean boldDescription) {
        this.boldDescription = boldDescription;
    }

    public boolean isItalicDescription() {
        return italicDescription;
    }

    public void setItalicDescription(boolean italicDescription) {
        this.italicDescription = italicDescription;
    }

    public boolean isSmallerDescription() {
        return smallerDescription;
    }

    public void setSmallerDescription(boolean smallerDescription) {
        this.smallerDescription = smallerDescription;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this bean.
     */
    public List getInstallationTypeConfigs() {
        return installationTypeConfigs;
    }

    /**
     * Swaps in the caller's list object; null is stored as given and later returned by the getter.
     */
    public void setInstallationTypeConfigs(List installationTypeConfigs) {
        this.installationTypeConfigs = installationTypeConfigs;
    }

    public String getTitle() {
        return "Installation Type";
    }

    public String getSubTitle() {
        return "Please select the installation type.";
    }

    public JComponent createComponent() {
        return new JPanel();
    }
}
