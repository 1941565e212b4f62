package com.install4j.gui.views.installer.beanprops;

import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

import java.awt.Color;

class ColorProperty extends ConfigProperty {
    final ScreenConfigProperties owner;
    
    ColorProperty(ScreenConfigProperties screenProperties, String name) {
        super(name);
        this.owner = screenProperties;
    }

    /**
     * A value that is not a Color and not null fails the cast.
     */
    public void setValue(Object value) {
        ((ScreenItem)owner.getEntity()).getWizardIndex().setBackground((Color)value);
    }

    @Override
    public Object getValue() {
        return ((ScreenItem)owner.getEntity()).getWizardIndex().getBackground();
    }
}
