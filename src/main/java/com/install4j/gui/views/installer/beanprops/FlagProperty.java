/*
 * Maps an indexed property to the finish-screen flag of the owner's ScreenItem entity.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class FlagProperty extends ConfigProperty {
    final ScreenConfigProperties owner;
    
    FlagProperty(ScreenConfigProperties screenProperties, String name, Integer index) {
        super(name, index);
        this.owner = screenProperties;
    }

    /**
     * Unboxes the value, so it must be a non-null Boolean; null throws NullPointerException.
     */
    public void setValue(Object value) {
        ((ScreenItem)owner.getEntity()).setFinishScreen(((Boolean)value).booleanValue());
    }

    @Override
    public Object getValue() {
        return ((ScreenItem)owner.getEntity()).isFinishScreen();
    }
}
