/*
 * Exposes the maximum width of the wizard index, on the screen a ScreenConfigProperties is
 * showing, as an editable grid property; each get and set fetches the entity again, so it follows
 * whichever screen is shown.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class MaxWidthProperty extends ConfigProperty {
    final ScreenConfigProperties screen;

    MaxWidthProperty(ScreenConfigProperties screen, String name) {
        super(name);
        this.screen = screen;
    }

    /**
     * Expects an Integer; a null value fails when it is unboxed, and any other type fails the
     * cast.
     */
    public void setValue(Object o) {
        ((ScreenItem) screen.getEntity()).getWizardIndex().setMaxWidth(((Integer) o).intValue());
    }

    @Override
    public Object getValue() {
        return ((ScreenItem) screen.getEntity()).getWizardIndex().getMaxWidth();
    }
}
