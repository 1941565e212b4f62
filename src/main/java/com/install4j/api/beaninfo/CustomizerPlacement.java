package com.install4j.api.beaninfo;

/**
 * Where a customizer of a bean is shown relative to the bean's property sheet.
 */
public enum CustomizerPlacement {
    BEFORE_PROPERTIES,
    AFTER_PROPERTIES
}
