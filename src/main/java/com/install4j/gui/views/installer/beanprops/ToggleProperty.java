/*
 * Maps one property to the numbered flag of a screen's wizard index, boxing it as a Boolean on
 * read.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class ToggleProperty extends ConfigProperty {
    final ScreenConfigProperties owner;

    ToggleProperty(ScreenConfigProperties screenProperties, String name) {
        super(name);
        this.owner = screenProperties;
    }

    /**
     * Unboxes the value, so it must be a non-null Boolean.
     */
    public void setValue(Object value) {
        ((ScreenItem)owner.getEntity()).getWizardIndex().setNumbered(((Boolean)value).booleanValue());
    }

    @Override
    public Object getValue() {
        return ((ScreenItem)owner.getEntity()).getWizardIndex().isNumbered();
    }
}
