/*
 * Border that draws a left and a bottom edge line in XOR mode, plus a second parallel line when a
 * doubled border is highlighted; BlinkTask toggles that highlight to make it blink.
 */
package com.melmedor.wizard.dialogs.splash;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class XorEdgeBorder extends AbstractBorder {

    public static final int THICKNESS=5;
    private boolean doubled;
    private boolean highlighted=false;

    public XorEdgeBorder(boolean doubled) {
        this.doubled=doubled;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted=highlighted;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(Color.black);
        // XOR against white makes the lines contrast with whatever lies under them.
        g.setXORMode(Color.white);
        int l=x+THICKNESS;
        g.drawLine(l, y, l, y+height-1);
        int b=y+height-THICKNESS;
        g.drawLine(x, b, x+width-1, b);

        // The extra lines sit one pixel left of the vertical line and one pixel below the
        // horizontal one.
        if (doubled && highlighted) {
            l--;
            g.drawLine(l, y, l, y+height-1);
            b++;
            g.drawLine(x, b, x+width-1, b);
        }
        // Restores normal painting so that later drawing with this Graphics is not XORed.
        g.setPaintMode();
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(0, THICKNESS, THICKNESS, 0);
    }

    /**
     * Same insets as above, written into the given object: THICKNESS on the left and bottom, 0
     * elsewhere.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.left=THICKNESS;
        insets.bottom=THICKNESS;
        insets.right=0;
        insets.top=0;
        return insets;
    }
}
