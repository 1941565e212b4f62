/*
 * Calls the owning form page's refresh on each action event, marking the project modified and
 * re-validating.
 */
package com.install4j.gui.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageActionListener implements ActionListener {
    final FormPanel2 owner;

    PageActionListener(FormPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent actionevent) {
        owner.refresh();
    }
}
