/*
 * Key listener for the publisher URL field. Its original text is the publisher web value stored in
 * the step's config entry, read on every call.
 */
package com.install4j.gui.views.general;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class PublisherUrlFieldListener extends TextChangeAdapter {
    final AppInfoStep owner;

    PublisherUrlFieldListener(AppInfoStep owner, MainFrame mainFrame) {
        super(mainFrame);
        this.owner = owner;
    }

    @Override
    public String getOriginalText() {
        return owner.getConfigEntry().getPublisherWeb(false);
    }
}
