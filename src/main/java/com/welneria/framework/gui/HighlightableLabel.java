/*
 * When the flag is on, paints a light rounded rectangle and then the normal label on top of it.
 * The rectangle starts after the icon.
 */
package com.welneria.framework.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * Label that can draw a rounded highlight behind its text, e.g. to mark the current item in a
 * renderer.
 */
public class HighlightableLabel extends JLabel {
    private static final Color HIGHLIGHT_COLOR = new Color(255, 236, 160);

    private boolean highlighted;

    public HighlightableLabel() {
    }

    public HighlightableLabel(String text) {
        super(text);
    }

    public void setHighlighted(boolean highlighted) {
        // Nothing is repainted here; the new state shows at the label's next paint.
        this.highlighted = highlighted;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (highlighted) {
            // Drawing on a copy keeps the antialiasing hint and color away from the
            // super.paintComponent call that then draws the text over the rectangle.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(HIGHLIGHT_COLOR);
            int x = 0;
            if (getIcon() != null) {
                // Example: a 16-pixel icon with a gap of 4 starts the highlight at x = 18.
                x = getIcon().getIconWidth() + Math.max(0, getIconTextGap() - 2);
            }
            g2.fillRoundRect(x, 0, getWidth() - x, getHeight(), 6, 6);
            g2.dispose();
        }
        super.paintComponent(g);
    }
}
