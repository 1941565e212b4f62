/*
 * Stores the settings of an HTML display form component as plain bean properties. They cover label
 * text, icon, gap, color and font, a text source choice, a localized file and a direct text, a
 * height and a vertical fill flag. Each getter and setter returns or stores its field unchanged,
 * with no checks.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.runtime.beans.SystemLoaded;
import com.install4j.runtime.beans.screens.components.TextSource;
import com.install4j.runtime.installer.frontend.components.HtmlDisplay;

import java.awt.Color;
import java.awt.Font;

/**
 * Configuration of the "html display form" form component as the IDE edits and stores it.
 */
public class HtmlDisplayFormComponent extends AbstractFormComponent implements FormEnvironmentContainer, HtmlDisplay.HtmlTextProvider, SystemLoaded {

    private String labelText = "";
    private ExternalFile labelIconFile;
    private int iconTextGap = 4;
    private Color labelColor;
    private Font labelFont;
    /**
     * Defaults to TextSource.DIRECT. Both displayedTextFile and displayedText keep their values
     * whichever source is chosen, because each setter touches only its own field.
     */
    private TextSource textSource = TextSource.DIRECT;
    /**
     * Starts as a new, empty LocalizedExternalFile rather than null.
     */
    private LocalizedExternalFile displayedTextFile = new LocalizedExternalFile();
    private String displayedText = "";
    /**
     * Defaults to 100, and setHeight stores any int, including zero or a negative value, without
     * clamping.
     */
    private int height = 100;
    /**
     * Off by default and stored independently of height.
     */
    private boolean fillVertical;

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public ExternalFile getLabelIconFile() {
        return labelIconFile;
    }

    public void setLabelIconFile(ExternalFile labelIconFile) {
        this.labelIconFile = labelIconFile;
    }

    public int getIconTextGap() {
        return iconTextGap;
    }

    public void setIconTextGap(int iconTextGap) {
        this.iconTextGap = iconTextGap;
    }

    public Color getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(Color labelColor) {
        this.labelColor = labelColor;
    }

    public Font getLabelFont() {
        return labelFont;
    }

    public void setLabelFont(Font labelFont) {
        this.labelFont = labelFont;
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

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isFillVertical() {
        return fillVertical;
    }

    public void setFillVertical(boolean fillVertical) {
        this.fillVertical = fillVertical;
    }
}
