package com.welneria.framework.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Registers actions and listeners for key strokes in the input and action maps of components.
 */
public class KeyBindings {

    /**
     * The platform's menu shortcut modifier (Ctrl, or Cmd on Mac OS X).
     */
    public static final int MENU_SHORTCUT_MASK = ExtendedMenu.MENU_SHORTCUT_MASK;

    public static final KeyStroke NEW_KEYSTROKE = ExtendedMenu.NEW_KEY_STROKE;

    /**
     * Binds the action's accelerator key in the component for the given JComponent.WHEN_*
     * condition. Actions without an accelerator are skipped.
     */
    public static void register(int condition, JComponent component, Action action) {
        KeyStroke keyStroke = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
        if (keyStroke == null) {
            return;
        }
        // the action itself is the key, so that actions with equal names do not replace each other
        component.getInputMap(condition).put(keyStroke, action);
        component.getActionMap().put(action, action);
    }

    /**
     * Binds a key stroke in the component for the given JComponent.WHEN_* condition; pressing it
     * calls the listener with an event whose source is the given source.
     */
    public static void register(int condition, final Object source, JComponent component, final ActionListener listener, int keyCode, int modifiers) {
        KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, modifiers);
        final String key = "keyBinding:" + keyStroke;
        component.getInputMap(condition).put(keyStroke, key);
        component.getActionMap().put(key, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                listener.actionPerformed(new ActionEvent(source != null ? source : e.getSource(), ActionEvent.ACTION_PERFORMED, e.getActionCommand(), e.getWhen(), e.getModifiers()));
            }
        });
    }

    /**
     * The key stroke as a tooltip suffix, e.g. " (Ctrl+Shift+N)"; empty for no key stroke.
     */
    public static String getShortcutText(KeyStroke keyStroke) {
        if (keyStroke == null) {
            return "";
        }
        String modifiers = KeyEvent.getModifiersExText(keyStroke.getModifiers());
        String key = keyStroke.getKeyCode() == KeyEvent.VK_UNDEFINED ? String.valueOf(keyStroke.getKeyChar()) : KeyEvent.getKeyText(keyStroke.getKeyCode());
        return " (" + (modifiers.length() > 0 ? modifiers + "+" : "") + key + ")";
    }

    private KeyBindings() {
    }
}
