package com.install4j.runtime.util;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLEditorKit;

/**
 * A read-only pane that shows HTML text with the font of the current look and feel.
 */
public class HtmlTextPane extends JEditorPane {

    public HtmlTextPane() {
        setEditorKit(new HTMLEditorKit());
        setEditable(false);
        putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    }

    /**
     * Shows new HTML text and scrolls back to its start.
     */
    public void updateText(String text) {
        setText(text);
        setCaretPosition(0);
    }
}
