/*
 * Maps an indexed property to the wizard-index change type of the owner's ScreenItem entity;
 * NewModeVisibility tests values of this same enum.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.config.beans.ScreenItem;
import com.install4j.config.beans.WizardIndexChangeType;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class ModeProperty extends ConfigProperty {
    final ScreenConfigProperties owner;
    
    ModeProperty(ScreenConfigProperties screenProperties, String name, Integer index) {
        super(name, index);
        this.owner = screenProperties;
    }

    /**
     * A value that is not a WizardIndexChangeType and not null fails the cast.
     */
    public void setValue(Object value) {
        ((ScreenItem)owner.getEntity()).setWizardIndexChangeType((WizardIndexChangeType)value);
    }

    @Override
    public Object getValue() {
        return ((ScreenItem)owner.getEntity()).getWizardIndexChangeType();
    }
}
