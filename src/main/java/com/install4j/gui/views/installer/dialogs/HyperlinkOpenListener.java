/*
 * Opens activated links in the description area through Util.showUrl.
 */
package com.install4j.gui.views.installer.dialogs;

import com.install4j.api.Util;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkOpenListener implements HyperlinkListener {
    final CustomPropertyPane owner;

    HyperlinkOpenListener(CustomPropertyPane owner) {
        this.owner = owner;
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only clicks, which are ACTIVATED events, open a link; hovering in or out does nothing.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            Util.showUrl(e.getURL());

    }
}
