/*
 * Makes Swing's shared TransferHandler cut action usable as a menu and toolbar action: the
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
 * Moves the selection to the clipboard. It runs the transfer handler of its target component (or of the component that
 * fired the event when no target is set).
 */
public class CutAction extends BaseAction {

    public static final KeyStroke ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyBindings.MENU_SHORTCUT_MASK);

    private JComponent target;

    public CutAction() {
        this(null);
    }

    /**
     * With a null target, the component is taken from each event instead.
     */
    public CutAction(JComponent target) {
        this.target = target;
        putValue(NAME, "Cut");
        putValue(SHORT_DESCRIPTION, "Cut the selection");
        putValue(SMALL_ICON, IconUtils.load("cut_16.png"));
        putValue(TOOLBAR_ICON_KEY, IconUtils.load("cut_24.png"));
        putValue(ACCELERATOR_KEY, ACCELERATOR);
    }

    public JComponent getTarget() {
        return target;
    }

    public void setTarget(JComponent target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        // The shared cut action exports from the source of the event it receives as a move, which
        // is why a new event is built with the chosen component as its source; a component without
        // a transfer handler is left alone.
        Object source = target != null ? target : e.getSource();
        if (source instanceof JComponent && ((JComponent) source).getTransferHandler() != null) {
            TransferHandler.getCutAction().actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, (String) TransferHandler.getCutAction().getValue(NAME)));
        }
    }
}
