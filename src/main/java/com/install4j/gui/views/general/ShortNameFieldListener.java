/*
 * Key listener for the short name field. It consumes every typed space, so typed spaces never
 * reach the field. Other keys go to the base adapter, which gets the short name stored in the
 * step's config entry as original text.
 */
package com.install4j.gui.views.general;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

import java.awt.event.KeyEvent;

class ShortNameFieldListener extends TextChangeAdapter {
    final AppInfoStep owner;

    ShortNameFieldListener(AppInfoStep owner, MainFrame mainFrame) {
        super(mainFrame);
        this.owner = owner;
    }

    @Override
    public String getOriginalText() {
        return owner.getConfigEntry().getShortName(false);
    }

    @Override
    public void keyTyped(KeyEvent e) {
        if (e.getKeyChar() == ' ') {
            e.consume();
        } else {
            super.keyTyped(e);
        }
    }
}
