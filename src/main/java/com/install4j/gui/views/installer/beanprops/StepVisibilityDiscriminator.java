/*
 * Makes a property visible only when the value is the WizardIndexChangeType.STEP constant,
 * compared by identity; the bean argument is ignored.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.config.beans.WizardIndexChangeType;

final class StepVisibilityDiscriminator implements VisibilityDiscriminator {
    @Override
    public boolean isVisible(Bean bean, Object value) {
        return value == WizardIndexChangeType.STEP;
    }
}
