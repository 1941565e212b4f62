/*
 * Decorates the text of elevation type choices. Only INHERIT is changed: it gains the mode that
 * the element tree reports as inherited. isStyled returns true so the appended markup is rendered
 * as styled text and not shown literally.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.config.beans.ElevationType;
import com.install4j.gui.views.installer.dialogs.ValueDecorator;

class InheritTextDecorator implements ValueDecorator {
    final ElevationPropertySupport owner;

    InheritTextDecorator(ElevationPropertySupport owner) {
        this.owner = owner;
    }

    @Override
    public String decorate(Object value, String text) {
        if (value == ElevationType.INHERIT) {
            // show the inherited elevation type in grey next to the entry
            ElevationType inherited = owner.getHost().getElementTree().getInheritedMode();
            // When no inherited mode is known, the plain text is returned unchanged.
            if (inherited != null) {
                return text + " {[" + inherited.toString() + "]:f:(128,128,128)}";
            }
        }
        return text;
    }

    @Override
    public boolean isStyled() {
        return true;
    }
}
