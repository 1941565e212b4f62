/*
 * Exposes the partially defined flag of the wizard index, on the screen a ScreenConfigProperties
 * is showing, as a boolean grid property; each get and set fetches the entity again, so it follows
 * the shown screen.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class PartiallyDefinedProperty extends ConfigProperty {
    final ScreenConfigProperties screen;

    PartiallyDefinedProperty(ScreenConfigProperties screen, String name) {
        super(name);
        this.screen = screen;
    }

    /**
     * Expects a Boolean; a null value fails when it is unboxed, and any other type fails the cast.
     */
    public void setValue(Object o) {
        ((ScreenItem) screen.getEntity()).getWizardIndex().setPartiallyDefined(((Boolean) o).booleanValue());
    }

    @Override
    public Object getValue() {
        return ((ScreenItem) screen.getEntity()).getWizardIndex().isPartiallyDefined();
    }
}
