/*
 * Maps an indexed property to a screen's post-activation script, converting between the stored
 * text and a ScriptProperty for the editor.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class ScriptPathProperty extends ConfigProperty {
    final ScreenConfigProperties owner;

    ScriptPathProperty(ScreenConfigProperties screenProperties, String name, Integer index) {
        super(name, index);
        this.owner = screenProperties;
    }

    /**
     * Stores value.toString(), so a ScriptProperty or plain string works, but null throws.
     */
    public void setValue(Object value) {
        ((ScreenItem)owner.getEntity()).setPostActivation(value.toString());
    }

    @Override
    public Object getValue() {
        // Passes false to the getter and wraps the text in a new ScriptProperty each time.
        return new ScriptProperty(((ScreenItem)owner.getEntity()).getPostActivation(false));
    }
}
