/*
 * Grid property for the Mac entitlements file of the panel's current ApplicationConfig: setValue
 * stores the path of the chosen File, and getValue wraps the stored qualified path as an external
 * file for the editor.
 */
package com.install4j.gui.views.installer.application;

import com.install4j.config.beans.ApplicationConfig;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

import java.io.File;

class EntitlementsProperty extends ConfigProperty {
    final ApplicationEditorPanel panel;

    EntitlementsProperty(ApplicationEditorPanel panel, String key) {
        super(key);
        this.panel = panel;
    }

    public void setValue(Object value) {
        ((ApplicationConfig) panel.getEntity()).setMacEntitlementsFile(pathOf((File) value));
    }

    @Override
    public Object getValue() {
        return toExternalFile(((ApplicationConfig) panel.getEntity()).getQualifiedMacEntitlementsFile(false));
    }
}
