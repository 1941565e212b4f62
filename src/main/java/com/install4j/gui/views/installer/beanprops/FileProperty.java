/*
 * Maps one property to the background image of a screen's wizard index, converting between File
 * values and the stored form with the inherited helpers pathOf and toExternalFile.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

import java.io.File;

class FileProperty extends ConfigProperty {
    final ScreenConfigProperties owner;

    FileProperty(ScreenConfigProperties screenProperties, String name) {
        super(name);
        this.owner = screenProperties;
    }

    /**
     * The value must be a File or null; it goes through pathOf before being stored.
     */
    public void setValue(Object value) {
        ((ScreenItem)owner.getEntity()).getWizardIndex().setBackgroundImage(pathOf((File)value));
    }

    @Override
    public Object getValue() {
        // The stored image goes through toExternalFile, so the value returned is not the raw
        // stored field.
        return toExternalFile(((ScreenItem)owner.getEntity()).getWizardIndex().getBackgroundImage());
    }
}
