/*
 * Visibility check that shows a property exactly when its value is Boolean true; the value must be
 * a non-null Boolean or the cast and unboxing throw.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;

final class BooleanVisibilityDiscriminator implements VisibilityDiscriminator {
    @Override
    public boolean isVisible(Bean object, Object propertyValue) {
        return (Boolean) propertyValue;
    }
}
