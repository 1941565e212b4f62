package com.welneria.framework.gui;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Common key strokes and the menu shortcut modifier.
 */
public class KeyStrokes {

    public static final int MENU_SHORTCUT_MASK = ExtendedMenu.MENU_SHORTCUT_MASK;

    /**
     * Adds a new element (the Insert key).
     */
    public static final KeyStroke INSERT = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0);

    private KeyStrokes() {
    }
}
