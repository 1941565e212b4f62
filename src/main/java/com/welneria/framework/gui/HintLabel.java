package com.welneria.framework.gui;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Read-only multi-line text that looks like a label and wraps at word boundaries
 * to the width it is given. Used for help texts above controls.
 */
public class HintLabel extends JTextArea {

    public HintLabel() {
        this("");
    }

    public HintLabel(String text) {
        super(text);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setBorder(null);
        setHighlighter(null);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        setFont(UIManager.getFont("Label.font"));
        setForeground(UIManager.getColor("Label.foreground"));
        setBackground(UIManager.getColor("Label.background"));
    }
}
