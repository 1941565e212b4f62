package com.welneria.framework.gui.action.view;

import com.welneria.framework.gui.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;

/**
 * Action bound to a view that can also act as a toggle: its selected state is kept under
 * Action.SELECTED_KEY, so toggle buttons and check box menu items made from it follow it.
 */
public abstract class ViewAction extends BaseAction {

    private final Object view;

    protected ViewAction(Object view) {
        this.view = view;
        putValue(Action.SELECTED_KEY, Boolean.FALSE);
    }

    public Object getView() {
        return view;
    }

    public boolean isSelected() {
        return Boolean.TRUE.equals(getValue(Action.SELECTED_KEY));
    }

    public void setSelected(boolean selected) {
        putValue(Action.SELECTED_KEY, Boolean.valueOf(selected));
    }

    /**
     * Flips the selected state. A toggle button or check box item that fired the event has
     * already stored its new state in the action, so then the state is taken from it.
     */
    protected void toggleSelected(ActionEvent e) {
        Object source = e != null ? e.getSource() : null;
        if (source instanceof JToggleButton || source instanceof JCheckBoxMenuItem || source instanceof JRadioButtonMenuItem) {
            setSelected(((AbstractButton) source).isSelected());
        } else {
            setSelected(!isSelected());
        }
    }
}
