/*
 * Action listener that, on each event, asks the owning tree view to add an element of the bean
 * type fixed at construction through addElement; the event is ignored.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.config.beans.BeanType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectElevationListener implements ActionListener {
    final BeanType actionType;
    final AbstractActionTreeView owner;

    SelectElevationListener(AbstractActionTreeView owner, BeanType type) {
        this.owner = owner;
        this.actionType = type;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.addElement(actionType);
    }
}
