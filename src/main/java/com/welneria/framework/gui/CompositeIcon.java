/*
 * Lays out icons in one row. getIcons filters out null slots, and painting, width and height are
 * all computed from that filtered list, so the size and the layout agree. setIcons copies the
 * array, so later changes to the caller's array have no effect.
 */
package com.welneria.framework.gui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Several icons painted side by side, left to right, vertically centered. Null entries take
 * no space.
 */
public class CompositeIcon implements Icon {

    private static final Icon[] NO_ICONS = new Icon[0];

    private Icon[] icons = NO_ICONS;
    /**
     * The gap goes only between neighboring visible icons, never before the first or after the
     * last.
     */
    private int gap;

    public CompositeIcon() {
    }

    public CompositeIcon(Icon[] icons) {
        setIcons(icons);
    }

    public void setIcons(Icon[] icons) {
        this.icons = icons != null ? icons.clone() : NO_ICONS;
    }

    /**
     * The non-null icons in painting order.
     */
    public Icon[] getIcons() {
        int count = 0;
        for (Icon icon : icons) {
            if (icon != null) {
                count++;
            }
        }
        Icon[] result = new Icon[count];
        int i = 0;
        for (Icon icon : icons) {
            if (icon != null) {
                result[i++] = icon;
            }
        }
        return result;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Each icon is centered within the tallest one: a 10-high icon next to a 16-high one is
        // drawn 3 pixels lower.
        int height = getIconHeight();
        for (Icon icon : getIcons()) {
            icon.paintIcon(c, g, x, y + (height - icon.getIconHeight()) / 2);
            x += icon.getIconWidth() + gap;
        }
    }

    public int getIconWidth() {
        Icon[] visible = getIcons();
        int width = 0;
        for (Icon icon : visible) {
            width += icon.getIconWidth();
        }
        // n visible icons have n-1 gaps, and the Math.max makes an empty list 0 wide rather than
        // -gap. Widths 16 and 8 with gap 4 give 28.
        return width + Math.max(0, visible.length - 1) * gap;
    }

    public int getIconHeight() {
        int height = 0;
        for (Icon icon : getIcons()) {
            height = Math.max(height, icon.getIconHeight());
        }
        return height;
    }
}
