/*
 * Maps an indexed property to a screen's back-button mode, with a fixed flag that can make reads
 * report HIDDEN whatever mode is stored.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.config.beans.BackButtonMode;
import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class HiddenableEnumProperty extends ConfigProperty {
    final ScreenConfigProperties owner;
    /**
     * Set once at construction; when true, getValue ignores the stored mode.
     */
    final boolean hidden;

    HiddenableEnumProperty(ScreenConfigProperties screenProperties, String name, Integer index, boolean hidden) {
        super(name, index);
        this.owner = screenProperties;
        this.hidden = hidden;
    }

    /**
     * Writes the mode even when hidden is true, so the stored value can differ from what getValue
     * reports.
     */
    public void setValue(Object value) {
        ((ScreenItem)owner.getEntity()).setBackButtonMode((BackButtonMode)value);
    }

    @Override
    public Object getValue() {
        // For example, with hidden true and a stored mode other than HIDDEN, this still returns
        // HIDDEN.
        return hidden ? BackButtonMode.HIDDEN : ((ScreenItem)owner.getEntity()).getBackButtonMode();
    }
}
