/*
 * Makes a button that looks like a text link. The action gives it its behavior, and the
 * constructor swaps the shown text for an underlined HTML label. It then strips the border,
 * margin, fill, focus ring and opacity, so that only the text is painted.
 */
package com.welneria.framework.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * Hyperlink-like button: underlined blue text without border that performs an action.
 */
public class ActionLink extends JButton {

    private static final Color LINK_COLOR = new Color(0, 0, 200);

    private final String linkText;

    public ActionLink(String text, Action action) {
        super(action);
        this.linkText = text;
        // Stops the action's name from replacing the label that is set next.
        setHideActionText(true);
        // The text goes into the HTML unchanged, so any markup characters in it are read as HTML;
        // getLinkText still returns the raw text.
        setText("<html><u>" + text + "</u></html>");
        setForeground(LINK_COLOR);
        setBorder(BorderFactory.createEmptyBorder());
        setMargin(new Insets(0, 0, 0, 0));
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public String getLinkText() {
        return linkText;
    }
}
