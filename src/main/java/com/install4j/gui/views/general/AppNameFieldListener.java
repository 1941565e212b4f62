/*
 * Key listener for the application name field. It hands the base adapter the stored application
 * name as original text, reading it from the step's config entry on every call.
 */
package com.install4j.gui.views.general;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class AppNameFieldListener extends TextChangeAdapter {
    final AppInfoStep owner;

    AppNameFieldListener(AppInfoStep owner, MainFrame mainFrame) {
        super(mainFrame);
        this.owner = owner;
    }

    @Override
    public String getOriginalText() {
        return owner.getConfigEntry().getApplicationName(false);
    }
}
