/*
 * Maps one property to the wizard index key stored on the ScreenItem itself rather than on its
 * wizard index.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class TextProperty extends ConfigProperty {
    final ScreenConfigProperties owner;

    TextProperty(ScreenConfigProperties screenProperties, String name) {
        super(name);
        this.owner = screenProperties;
    }

    /**
     * A value that is not a String and not null fails the cast.
     */
    public void setValue(Object value) {
        ((ScreenItem)owner.getEntity()).setWizardIndexKey((String)value);
    }

    @Override
    public Object getValue() {
        return ((ScreenItem)owner.getEntity()).getWizardIndexKey();
    }
}
