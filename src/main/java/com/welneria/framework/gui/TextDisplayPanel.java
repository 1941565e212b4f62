/*
 * Shows non-editable, transparent, borderless text that can still be selected and copied.
 * Multi-line mode uses a word-wrapping text area inside a borderless, transparent scroll pane;
 * single-line mode uses a text field added directly.
 */
package com.welneria.framework.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Shows text that can be selected and copied but not edited, without a field border: one line,
 * or several lines with a scroll pane.
 */
public class TextDisplayPanel extends JPanel {
    private final JTextComponent textComponent;

    public TextDisplayPanel(boolean multiLine) {
        super(new BorderLayout());
        setOpaque(false);
        if (multiLine) {
            JTextArea textArea = new JTextArea();
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textComponent = textArea;
        } else {
            textComponent = new JTextField();
        }
        // Not editable, but still selectable. Making it non-opaque with an empty border lets it
        // blend into the surrounding panel.
        textComponent.setEditable(false);
        textComponent.setOpaque(false);
        textComponent.setBorder(BorderFactory.createEmptyBorder());
        if (multiLine) {
            JScrollPane scrollPane = new JScrollPane(textComponent);
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            scrollPane.setOpaque(false);
            // The viewport also has to be non-opaque, or it would paint its own background behind
            // the text.
            scrollPane.getViewport().setOpaque(false);
            add(scrollPane, BorderLayout.CENTER);
        } else {
            add(textComponent, BorderLayout.CENTER);
        }
    }

    public JTextComponent getTextComponent() {
        return textComponent;
    }
}
