/*
 * Makes Swing's shared TransferHandler paste action usable as a menu and toolbar action: the
 * constructor sets the name, tooltip, two icons and the accelerator once, and each call re-fires
 * the shared action with a fresh event.
 */
package com.welneria.framework.gui.clipboard;

import com.welneria.framework.gui.BaseAction;
import com.welneria.framework.gui.IconUtils;
import com.welneria.framework.gui.KeyBindings;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

/**
 * Pastes the clipboard contents. It runs the transfer handler of its target component (or of the component that
 * fired the event when no target is set).
 */
public class PasteAction extends BaseAction {

    public static final KeyStroke ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyBindings.MENU_SHORTCUT_MASK);

    private JComponent target;

    public PasteAction() {
        this(null);
    }

    /**
     * With a null target, the component is taken from each event instead.
     */
    public PasteAction(JComponent target) {
        this.target = target;
        putValue(NAME, "Paste");
        putValue(SHORT_DESCRIPTION, "Paste from the clipboard");
        putValue(SMALL_ICON, IconUtils.load("paste_16.png"));
        putValue(TOOLBAR_ICON_KEY, IconUtils.load("paste_24.png"));
        putValue(ACCELERATOR_KEY, ACCELERATOR);
    }

    public JComponent getTarget() {
        return target;
    }

    public void setTarget(JComponent target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        // The shared paste action asks the handler of its event's source to import the clipboard
        // contents, which is why a new event is built with the chosen component as its source; a
        // component without a transfer handler is left alone.
        Object source = target != null ? target : e.getSource();
        if (source instanceof JComponent && ((JComponent) source).getTransferHandler() != null) {
            TransferHandler.getPasteAction().actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, (String) TransferHandler.getPasteAction().getValue(NAME)));
        }
    }
}
