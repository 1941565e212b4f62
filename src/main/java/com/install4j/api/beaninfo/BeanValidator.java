package com.install4j.api.beaninfo;

import com.install4j.api.beans.Bean;

/**
 * Implemented by bean infos that check the configuration of their beans before a build.
 */
public interface BeanValidator {

    /**
     * Checks the bean and throws an exception with a message for the user if it is not configured
     * correctly.
     */
    void validateBean(Bean bean) throws BeanValidationException;
}
