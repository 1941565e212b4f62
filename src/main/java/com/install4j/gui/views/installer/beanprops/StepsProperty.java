/*
 * Exposes the step map of the wizard index, on the screen a ScreenConfigProperties is showing, as
 * a grid property; each get and set fetches the entity again.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

import java.util.LinkedHashMap;

class StepsProperty extends ConfigProperty {
    final ScreenConfigProperties screen;

    StepsProperty(ScreenConfigProperties screen, String name) {
        super(name);
        this.screen = screen;
    }

    /**
     * Stores the map it is given; any value that is not a LinkedHashMap fails the cast.
     */
    public void setValue(Object o) {
        ((ScreenItem) screen.getEntity()).getWizardIndex().setSteps((LinkedHashMap) o);
    }

    @Override
    public Object getValue() {
        return ((ScreenItem) screen.getEntity()).getWizardIndex().getSteps();
    }
}
