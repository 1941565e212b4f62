/*
 * Shows a dependent field only while the watched value has a non-empty string form.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;

class NonEmptyVisibility implements VisibilityDiscriminator {
    final ScreenConfigProperties owner;

    NonEmptyVisibility(ScreenConfigProperties screenProperties) {
        this.owner = screenProperties;
    }

    @Override
    public boolean isVisible(Bean rendererBean, Object rendererValue) {
        // For example, null gives false, "" gives false, and "a" gives true; any object whose
        // toString is empty counts as empty.
        return rendererValue != null && rendererValue.toString().length() > 0;
    }
}
