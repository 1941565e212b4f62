/*
 * Holds the settings of an information screen usable in installers and uninstallers: a variable
 * name, a text source choice, a localized external file and a direct text string, plus headings.
 * Unlike the directory screen, title and subtitle start with fixed English text, so a new bean
 * shows non-empty headings. Setters store values without checks, and createComponent returns a new
 * empty JPanel.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.api.screens.AbstractInstallerOrUninstallerScreen;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.api.screens.UninstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;
import com.install4j.runtime.beans.screens.components.TextSource;
import com.install4j.runtime.installer.frontend.components.HtmlDisplay;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "customizable info" screen as the IDE edits and stores it.
 */
public class CustomizableInfoScreen extends AbstractInstallerOrUninstallerScreen implements InstallerScreen, UninstallerScreen, HtmlDisplay.HtmlTextProvider, SystemLoaded {

    private String variableName = "";
    /**
     * Defaults to DIRECT; displayedTextFile and displayedText are both kept whatever this is set
     * to, and nothing in this class picks between them.
     */
    private TextSource textSource = TextSource.DIRECT;
    private LocalizedExternalFile displayedTextFile = new LocalizedExternalFile();
    private String displayedText = "";
    /**
     * Only these two fields have non-empty defaults; infoText and the rest start empty.
     */
    private String title = "Information";
    private String subTitle = "Please read the following information.";
    private String infoText = "";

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

    /**
     * Returns a new JPanel on each call, built without any of the stored text.
     */
    public JComponent createComponent() {
        return new JPanel();
    }
}
