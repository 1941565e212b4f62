/*
 * Grid property for the file-set name of the panel's current application: getValue reads and
 * setValue writes the fileset string directly on the ApplicationConfig, so values must be Strings
 * or null.
 */
package com.install4j.gui.views.installer.application;

import com.install4j.config.beans.ApplicationConfig;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class FileSetProperty extends ConfigProperty {
    final ApplicationEditorPanel panel;

    FileSetProperty(ApplicationEditorPanel panel, String key, Integer virtualKey) {
        super(key, virtualKey);
        this.panel = panel;
    }

    public void setValue(Object value) {
        ((ApplicationConfig) panel.getEntity()).setFileset((String) value);
    }

    @Override
    public Object getValue() {
        return ((ApplicationConfig) panel.getEntity()).getFileset();
    }
}
