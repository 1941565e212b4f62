package com.welneria.framework.gui;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Read-only HTML pane in the font of the look and feel. Hyperlink listeners get the link
 * clicks.
 */
public class HtmlTextPane extends JEditorPane {

    public HtmlTextPane() {
        this(null);
    }

    public HtmlTextPane(String text) {
        setEditorKit(new HTMLEditorKit());
        setEditable(false);
        putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        if (text != null) {
            setText(text);
            setCaretPosition(0);
        }
    }

    /**
     * Empty space of the given width around the text.
     */
    public void setPadding(int padding) {
        setBorder(BorderFactory.createEmptyBorder(padding, padding, padding, padding));
    }
}
