package com.welneria.framework.gui;

import javax.swing.JLabel;

/**
 * Label that always renders its text as HTML; text without an html tag is wrapped in one.
 */
public class HtmlLabel extends JLabel {

    public HtmlLabel() {
        this("");
    }

    public HtmlLabel(String text) {
        super(text);
        setVerticalAlignment(TOP);
    }

    @Override
    public void setText(String text) {
        if (text != null && !text.regionMatches(true, 0, "<html", 0, 5)) {
            text = "<html>" + text + "</html>";
        }
        super.setText(text);
    }
}
