package com.install4j.api.beaninfo;

import com.install4j.api.beans.Bean;

/**
 * Decides whether a property with a parent property is shown, depending on the parent property's value.
 */
public interface VisibilityDiscriminator {

    boolean isVisible(Bean containingBean, Object parentPropertyValue);
}
