/*
 * A white panel that holds the sections image and places it by hand in doLayout, instead of using
 * a layout manager.
 */
package com.install4j.gui;

import java.awt.Color;

import javax.swing.JPanel;

class ImageLayoutPanel extends JPanel {

    private javax.swing.JLabel imageLabel;
    private int imageHeight;

    private int layoutY = -1;

    ImageLayoutPanel(SectionsPanel sectionsPanel) {
        super();
        this.imageLabel = new javax.swing.JLabel(SectionsPanel.sectionsIcon);
        this.imageHeight = imageLabel.getPreferredSize().height;
        setBackground(Color.white);
        setOpaque(true);
        add(imageLabel);
    }

    public void doLayout() {
        // layoutY is fixed at the first layout as the lower of the bottom-aligned top and 600 -
        // imageHeight - 30. For example, a height of 500 and an image of 200 give min(300, 370) =
        // 300; a first layout at height 0 gives -200.
        if (layoutY==-1) {
            layoutY = Math.min(getHeight() - imageHeight, 600 -
                               imageHeight - 30);
        }

        // the image stays at its first position or moves down with the bottom edge
        final int y;
        // With layoutY 300 and an image of 200, a height of 700 bottom-aligns the image at y 500,
        // while a height of 400 keeps y at 300.
        if (getHeight() > layoutY + imageHeight) {
            y = getHeight() - imageHeight;
        }
        else {
            y = layoutY;
        }
        imageLabel.setBounds(0, y, getWidth(), imageHeight);
    }
}
