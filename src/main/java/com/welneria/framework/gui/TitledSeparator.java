/*
 * Builds a section header in a two-column GridBagLayout: the title on the left, then a separator
 * that takes all remaining width.
 */
package com.welneria.framework.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Section header: a title followed by a horizontal line filling the rest of the width.
 */
public class TitledSeparator extends JPanel {

    public TitledSeparator(String title) {
        super(new GridBagLayout());
        setOpaque(false);
        JLabel label = new JLabel(title);
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.WEST;
        add(label, gc);
        gc.gridx = 1;
        // Only this cell gets weight, so all extra width goes to the line while the label stays at
        // its preferred size.
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // Leaves a 5-pixel gap between the title and the line.
        gc.insets = new Insets(0, 5, 0, 0);
        add(new JSeparator(), gc);
    }
}
