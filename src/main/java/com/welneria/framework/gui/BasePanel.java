package com.welneria.framework.gui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Transparent panel, so that the background of the enclosing view shows through.
 */
public class BasePanel extends JPanel {

    public BasePanel() {
        setOpaque(false);
    }

    public BasePanel(LayoutManager layout) {
        super(layout);
        setOpaque(false);
    }
}
