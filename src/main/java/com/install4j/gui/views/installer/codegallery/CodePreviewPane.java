/*
 * Shows code in a non-editable, monospaced text area inside a scroll pane. setText replaces the
 * content and moves the caret back to the start.
 */
package com.install4j.gui.views.installer.codegallery;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Read-only, scrollable view of a piece of Java code in a monospaced font.
 */
public class CodePreviewPane extends JScrollPane {
    private final JTextArea textArea;

    public CodePreviewPane() {
        textArea = new JTextArea();
        textArea.setEditable(false);
        // Keeps the look-and-feel font size and swaps only the family to monospaced.
        textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, textArea.getFont().getSize()));
        textArea.setTabSize(4);
        setViewportView(textArea);
        setPreferredSize(new Dimension(400, 200));
    }

    public void setText(String text) {
        textArea.setText(text);
        // Puts the caret at the start so the view shows the beginning of the new text rather than
        // wherever the old caret was.
        textArea.setCaretPosition(0);
    }

    public String getText() {
        return textArea.getText();
    }
}
