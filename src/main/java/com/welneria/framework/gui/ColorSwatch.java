/*
 * Paints a color patch as a Swing icon. The color and size can be changed after construction, but
 * the icon does not repaint itself, so the component that shows it has to be repainted for a
 * change to appear.
 */
package com.welneria.framework.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon that shows a color as a filled rectangle with a frame.
 */
public class ColorSwatch implements Icon {
    private Color color;
    private final Color borderColor;
    private int iconWidth = 16;
    private int iconHeight = 16;

    public ColorSwatch(Color color, Color borderColor) {
        this.color = color;
        this.borderColor = borderColor;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    /**
     * The fill covers width by height pixels. The frame is drawn one pixel smaller because
     * drawRect spans width+1 by height+1, so on a 16x16 icon it covers x to x+15. A null color
     * leaves the inside unpainted, and a null borderColor drops the frame.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (color != null) {
            g.setColor(color);
            g.fillRect(x, y, iconWidth, iconHeight);
        }
        if (borderColor != null) {
            g.setColor(borderColor);
            g.drawRect(x, y, iconWidth - 1, iconHeight - 1);
        }
    }
}
