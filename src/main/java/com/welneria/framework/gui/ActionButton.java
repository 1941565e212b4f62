package com.welneria.framework.gui;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Button for an action that shows its own text instead of the action's name; enabled state,
 * icon and tooltip still follow the action.
 */
public class ActionButton extends JButton {

    public ActionButton(String text, Action action) {
        super(action);
        setHideActionText(true);
        setText(text);
    }
}
