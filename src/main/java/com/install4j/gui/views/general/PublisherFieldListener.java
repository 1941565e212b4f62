/*
 * Key listener for the publisher field. Its original text is the publisher stored in the step's
 * config entry, read again on every call.
 */
package com.install4j.gui.views.general;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class PublisherFieldListener extends TextChangeAdapter {
    final AppInfoStep owner;

    PublisherFieldListener(AppInfoStep owner, MainFrame mainFrame) {
        super(mainFrame);
        this.owner = owner;
    }

    @Override
    public String getOriginalText() {
        return owner.getConfigEntry().getPublisher(false);
    }
}
