/*
 * Maps one property to the initial key of a screen's wizard index, read and written as a String.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class StringProperty extends ConfigProperty {
    final ScreenConfigProperties owner;

    StringProperty(ScreenConfigProperties screenProperties, String name) {
        super(name);
        this.owner = screenProperties;
    }

    /**
     * A value that is not a String and not null fails the cast.
     */
    public void setValue(Object value) {
        ((ScreenItem)owner.getEntity()).getWizardIndex().setInitialKey((String)value);
    }

    @Override
    public Object getValue() {
        return ((ScreenItem)owner.getEntity()).getWizardIndex().getInitialKey();
    }
}
