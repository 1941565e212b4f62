/*
 * Displays read-only styled text by placing a StyledLabel with a small padding inside a panel that
 * takes the look and feel's text field border and inactive background.
 */
package com.welneria.framework.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

import com.jidesoft.swing.StyledLabel;

/**
 * A read-only field that shows styled text: a jide StyledLabel in a text field border.
 */
public class StyledLabelField extends JPanel {
    private final StyledLabel label;

    public StyledLabelField(boolean lineWrap) {
        super(new BorderLayout());
        label = new StyledLabel();
        label.setLineWrap(lineWrap);
        label.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
        add(label, BorderLayout.CENTER);
        // Both values are read once, at construction.
        setBorder(UIManager.getBorder("TextField.border"));
        setBackground(UIManager.getColor("TextField.inactiveBackground"));
    }

    public void setLabelText(String text) {
        label.setText(text);
    }

    public StyledLabel getStyledLabel() {
        return label;
    }

    /**
     * Returns the same label as getStyledLabel, typed as a plain component.
     */
    public JComponent getLabelComponent() {
        return label;
    }
}
