/*
 * Action listener that calls applyIconSize(false) on the owning tree view whenever it fires,
 * ignoring the event details.
 */
package com.install4j.gui.views.installer.actions2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CollapseAllListener implements ActionListener {
    final AbstractActionTreeView owner;

    CollapseAllListener(AbstractActionTreeView view) {
        owner = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.applyIconSize(false);
    }
}
