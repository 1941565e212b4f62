/*
 * Exposes the background image anchor of a screen's wizard index as an editable property, reading
 * and writing it through the owner's entity, which must be a ScreenItem.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.api.beans.Anchor;
import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class AnchorProperty extends ConfigProperty {
    final ScreenConfigProperties owner;

    AnchorProperty(ScreenConfigProperties screenProperties, String name) {
        super(name);
        this.owner = screenProperties;
    }

    /**
     * Any value that is not an Anchor and not null fails the cast.
     */
    public void setValue(Object value) {
        ((ScreenItem)owner.getEntity()).getWizardIndex().setBackgroundImageAnchor((Anchor)value);
    }

    @Override
    public Object getValue() {
        return ((ScreenItem)owner.getEntity()).getWizardIndex().getBackgroundImageAnchor();
    }
}
