/*
 * Holds the settings of the installer-only license screen: a variable name, a text source choice
 * with both an external localized file and a direct text string, and two switches about acceptance
 * and reading. Title and subtitle are fixed English strings; the subtitle is the same text the
 * default info screen returns. Setters store values without checks, and createComponent returns a
 * new empty JPanel.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;
import com.install4j.runtime.beans.screens.components.TextSource;
import com.install4j.runtime.installer.frontend.components.HtmlDisplay;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "license" screen as the IDE edits and stores it.
 */
public class LicenseScreen extends AbstractInstallerScreen implements HtmlDisplay.HtmlTextProvider, SystemLoaded {

    private String variableName = "";
    /**
     * Starts as DIRECT; the file and direct text below are both held regardless of this value.
     */
    private TextSource textSource = TextSource.DIRECT;
    private LocalizedExternalFile displayedTextFile = new LocalizedExternalFile();
    private String displayedText = "";
    /**
     * Both acceptance switches start false.
     */
    private boolean acceptInitiallySelected;
    private boolean readAllRequired;

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public TextSource getTextSource() {
        return textSource;
    }

    public void setTextSource(TextSource textSource) {
        this.textSource = textSource;
    }

    public LocalizedExternalFile getDisplayedTextFile() {
        return displayedTextFile;
    }

    /**
     * Replaces the file object; a null here makes getDisplayedTextFile return null.
     */
    public void setDisplayedTextFile(LocalizedExternalFile displayedTextFile) {
        this.displayedTextFile = displayedTextFile;
    }

    public String getDisplayedText() {
        return displayedText;
    }

    public void setDisplayedText(String displayedText) {
        this.displayedText = displayedText;
    }

    public boolean isAcceptInitiallySelected() {
        return acceptInitiallySelected;
    }

    public void setAcceptInitiallySelected(boolean acceptInitiallySelected) {
        this.acceptInitiallySelected = acceptInitiallySelected;
    }

    public boolean isReadAllRequired() {
        return readAllRequired;
    }

    public void setReadAllRequired(boolean readAllRequired) {
        this.readAllRequired = readAllRequired;
    }

    public String getTitle() {
        return "License Agreement";
    }

    public String getSubTitle() {
        return "Please read the following important information before continuing.";
    }

    /**
     * Builds a new panel per call.
     */
    public JComponent createComponent() {
        return new JPanel();
    }
}
