/*
 * Maps an indexed property to a screen's validation script, storing it as text and handing it back
 * wrapped in a ScriptProperty.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class ScriptCommandProperty extends ConfigProperty {
    final ScreenConfigProperties owner;

    ScriptCommandProperty(ScreenConfigProperties screenProperties, String name, Integer index) {
        super(name, index);
        this.owner = screenProperties;
    }

    /**
     * Uses toString, so any non-null object is accepted, and null throws NullPointerException.
     */
    public void setValue(Object value) {
        ((ScreenItem)owner.getEntity()).setValidation(value.toString());
    }

    @Override
    public Object getValue() {
        // The getter is called with false; the result is wrapped in a fresh ScriptProperty.
        return new ScriptProperty(((ScreenItem)owner.getEntity()).getValidation(false));
    }
}
