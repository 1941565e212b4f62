/*
 * Calls the parent panel's onLeave when a page component loses focus permanently; temporary losses
 * such as window switches are ignored.
 */
package com.install4j.gui.views;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PageFocusListener extends FocusAdapter {
    final FormPanel2 owner;

    PageFocusListener(FormPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent focusevent) {
        if (!focusevent.isTemporary()) {
            owner.parentPanel.onLeave();
        }
    }
}
