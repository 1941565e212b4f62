/*
 * Key listener for the version field. Its original text is the version stored in the step's config
 * entry, read again on every call.
 */
package com.install4j.gui.views.general;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class VersionFieldListener extends TextChangeAdapter {
    final AppInfoStep owner;

    VersionFieldListener(AppInfoStep owner, MainFrame mainFrame) {
        super(mainFrame);
        this.owner = owner;
    }

    @Override
    public String getOriginalText() {
        return owner.getConfigEntry().getVersion(false);
    }
}
