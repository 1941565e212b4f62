/*
 * Places every child over the whole area inside the insets, so the layers overlap exactly. The
 * preferred size is the widest child width and the tallest child height, each taken on its own,
 * plus the insets, unless a preferred size was set explicitly.
 */
package com.welneria.framework.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JLayeredPane;

/**
 * Layered pane whose children all fill its whole area; the layers only decide the painting
 * order.
 */
public class FillingLayeredPane extends JLayeredPane {

    @Override
    public void doLayout() {
        Insets insets = getInsets();
        // When the insets are larger than the pane, width or height comes out negative and is
        // passed on as is.
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;
        for (Component component : getComponents()) {
            component.setBounds(insets.left, insets.top, width, height);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        Dimension size = new Dimension();
        for (Component component : getComponents()) {
            Dimension preferred = component.getPreferredSize();
            // Example: children of 100x20 and 40x60 give 100x60 before the insets are added.
            size.width = Math.max(size.width, preferred.width);
            size.height = Math.max(size.height, preferred.height);
        }
        Insets insets = getInsets();
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;
        return size;
    }
}
