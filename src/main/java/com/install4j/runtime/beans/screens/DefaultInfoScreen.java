/*
 * Holds the settings of an installer-only information screen, storing a localized external file
 * and a direct text string with a TextSource value beside them. Unlike the customizable info
 * screen, its title and subtitle are fixed English strings with no setters, so they cannot be
 * changed through this bean. createComponent returns a new empty JPanel.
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
 * Configuration of the "default info" screen as the IDE edits and stores it.
 */
public class DefaultInfoScreen extends AbstractInstallerScreen implements HtmlDisplay.HtmlTextProvider, SystemLoaded {

    private String variableName = "";
    /**
     * Defaults to DIRECT; both the file and the direct text are stored whatever this holds.
     */
    private TextSource textSource = TextSource.DIRECT;
    private LocalizedExternalFile displayedTextFile = new LocalizedExternalFile();
    private String displayedText = "";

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

    public void setDisplayedTextFile(LocalizedExternalFile displayedTextFile) {
        this.displayedTextFile = displayedTextFile;
    }

    public String getDisplayedText() {
        return displayedText;
    }

    public void setDisplayedText(String displayedText) {
        this.displayedText = displayedText;
    }

    /**
     * Returns a constant on every call; the class has no title field to override it.
     */
    public String getTitle() {
        return "Information";
    }

    public String getSubTitle() {
        return "Please read the following important information before continuing.";
    }

    /**
     * Builds a new empty panel each time, independent of the stored text.
     */
    public JComponent createComponent() {
        return new JPanel();
    }
}
