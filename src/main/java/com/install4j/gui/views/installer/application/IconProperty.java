/*
 * Read-only grid property for the executable icon: getValue asks the host, cast to
 * ScreensAndActionsPanel, for a new icon builder on every read, and setValue ignores its argument.
 */
package com.install4j.gui.views.installer.application;

import com.install4j.gui.views.installer.actions2.ConfigProperty;

class IconProperty extends ConfigProperty {
    final ApplicationEditorPanel panel;

    IconProperty(ApplicationEditorPanel panel, String key, Integer virtualKey) {
        super(key, virtualKey);
        this.panel = panel;
    }

    public void setValue(Object value) {
        // not editable here; the icon is configured through its customizer
    }

    @Override
    public Object getValue() {
        return ((ScreensAndActionsPanel) panel.getHost()).createIconBuilder();
    }
}
