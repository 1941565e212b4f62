package com.welneria.framework.gui;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.KeyStroke;

/**
 * Menu of the framework, with the platform's menu shortcut modifier (Ctrl, or Cmd on Mac OS X).
 */
public class ExtendedMenu extends JMenu {

    public static final int MENU_SHORTCUT_MASK = GraphicsEnvironment.isHeadless() ?
            InputEvent.CTRL_DOWN_MASK : Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();

    public static final KeyStroke NEW_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_N, MENU_SHORTCUT_MASK);

    public ExtendedMenu(String text) {
        super(text);
    }
}
