/*
 * Exposes the elevation type of the entity held by an ElevationPropertySupport owner as a
 * property-sheet property, casting the entity to ElevatedActionItem on each call.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.config.beans.ElevatedActionItem;
import com.install4j.config.beans.ElevationType;

class ObjectProperty extends ConfigProperty {
    final ElevationPropertySupport owner;

    ObjectProperty(ElevationPropertySupport support, String name, Integer sortKey) {
        super(name, sortKey);
        owner = support;
    }

    @Override
    public void setValue(Object object) {
        ((ElevatedActionItem) owner.getEntity()).setElevationType(((ElevationType) object));
    }

    @Override
    public Object getValue() {
        return ((ElevatedActionItem) owner.getEntity()).getElevationType();
    }
}
