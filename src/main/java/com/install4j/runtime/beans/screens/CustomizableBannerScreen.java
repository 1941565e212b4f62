/*
 * Holds the title, subtitle and info text of a banner screen usable in installers and
 * uninstallers, on top of the banner settings it inherits. All three strings start empty and are
 * plain getter and setter values.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.InstallerScreen;
import com.install4j.api.screens.UninstallerScreen;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "customizable banner" screen as the IDE edits and stores it.
 */
public class CustomizableBannerScreen extends BannerScreen implements InstallerScreen, UninstallerScreen {

    private String title = "";
    private String subTitle = "";
    private String infoText = "";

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

    public JComponent createComponent() {
        // Returns a new empty panel on each call. None of the stored texts are used to build it.
        return new JPanel();
    }
}
