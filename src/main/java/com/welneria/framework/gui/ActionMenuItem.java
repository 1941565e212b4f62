package com.welneria.framework.gui;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Menu item that performs itself: subclasses implement actionPerformed.
 */
public abstract class ActionMenuItem extends JMenuItem implements ActionListener {

    public ActionMenuItem(String text, Icon icon) {
        super(text, icon);
        addActionListener(this);
    }
}
