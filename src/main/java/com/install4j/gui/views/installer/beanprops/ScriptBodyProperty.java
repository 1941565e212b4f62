/*
 * Maps an indexed property to a screen's pre-activation script, storing plain text and returning
 * it wrapped in a ScriptProperty.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class ScriptBodyProperty extends ConfigProperty {
    final ScreenConfigProperties owner;

    ScriptBodyProperty(ScreenConfigProperties screenProperties, String name, Integer index) {
        super(name, index);
        this.owner = screenProperties;
    }

    /**
     * Stores the value's string form, so the value must not be null.
     */
    public void setValue(Object value) {
        ((ScreenItem)owner.getEntity()).setPreActivation(value.toString());
    }

    @Override
    public Object getValue() {
        // Reads with the argument false and wraps the text in a new ScriptProperty on each call.
        return new ScriptProperty(((ScreenItem)owner.getEntity()).getPreActivation(false));
    }
}
