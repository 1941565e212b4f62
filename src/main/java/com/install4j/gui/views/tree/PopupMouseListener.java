/*
 * Opens the panel's popup menu on the popup trigger and activates the selection on a double-click.
 * The trigger is checked on both press and release because platforms differ in which of the two
 * events reports it.
 */
package com.install4j.gui.views.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseListener extends MouseAdapter {
    final BaseTreePanel owner;

    PopupMouseListener(BaseTreePanel owner) {
        super();
        this.owner = owner;
    }

    public void mousePressed(MouseEvent mouseEvent) {
        if (mouseEvent.isPopupTrigger()) {
            owner.showPopupAt(mouseEvent);
        }
    }

    public void mouseReleased(MouseEvent mouseEvent) {
        if (mouseEvent.isPopupTrigger()) {
            owner.showPopupAt(mouseEvent);
        }
    }

    public void mouseClicked(MouseEvent mouseEvent) {
        // Only a count of exactly 2 activates, with TriggerType.MOUSE, so a triple click does not
        // fire again.
        if (mouseEvent.getClickCount() == 2) {
            owner.onActivate(TriggerType.MOUSE);
        }
    }
}
