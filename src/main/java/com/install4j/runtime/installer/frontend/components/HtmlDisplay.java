package com.install4j.runtime.installer.frontend.components;

import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.runtime.beans.screens.components.TextSource;
import com.install4j.runtime.util.HtmlTextPane;

import javax.swing.JScrollPane;

/**
 * A scrollable display of HTML or plain text.
 */
public class HtmlDisplay extends JScrollPane {

    private final HtmlTextPane textPane = new HtmlTextPane();

    public HtmlDisplay() {
        setViewportView(textPane);
    }

    /**
     * Shows the text: as HTML if it starts with an html tag, as plain text otherwise.
     */
    public void setText(String text) {
        String trimmed = text == null ? "" : text.trim();
        textPane.setContentType(trimmed.regionMatches(true, 0, "<html", 0, 5) ? "text/html" : "text/plain");
        textPane.setText(trimmed);
        textPane.setCaretPosition(0);
    }

    /**
     * A bean whose displayed text comes either from a direct entry or from a file.
     */
    public interface HtmlTextProvider {

        TextSource getTextSource();

        String getDisplayedText();

        LocalizedExternalFile getDisplayedTextFile();
    }
}
