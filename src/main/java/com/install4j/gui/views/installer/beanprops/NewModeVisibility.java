/*
 * Shows a dependent field only while the watched value is the NEW change type.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.config.beans.WizardIndexChangeType;

final class NewModeVisibility implements VisibilityDiscriminator {
    @Override
    public boolean isVisible(Bean rendererBean, Object rendererValue) {
        // Identity comparison is enough here because enum constants are singletons; null or any
        // other constant gives false.
        return rendererValue == WizardIndexChangeType.NEW;
    }
}
