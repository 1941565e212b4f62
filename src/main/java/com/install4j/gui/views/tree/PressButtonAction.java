/*
 * Keyboard action carrying the new-item accelerator that sets the tree panel's action button model
 * to pressed.
 */
package com.install4j.gui.views.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.install4j.gui.views.a.c.actions.NewItemAction;

class PressButtonAction extends AbstractAction {
    final AbstractTreePanel panel;

    PressButtonAction(AbstractTreePanel panel) {
        super();
        this.panel = panel;
        putValue(ACCELERATOR_KEY, NewItemAction.NEW_ACCELERATOR_KEY);
    }

    public void actionPerformed(ActionEvent e) {
        panel.actionButton.getModel().setPressed(true);
    }
}
