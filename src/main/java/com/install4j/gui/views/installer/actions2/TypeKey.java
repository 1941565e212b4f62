/*
 * Pairs an application type with a bean type so that both together can key a hash-based cache. Two
 * keys are equal only when both parts are the very same objects.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanType;

import java.util.Objects;

/**
 * Cache key for the dialogs of one pair of application type and bean type.
 */
class TypeKey {
    private final ApplicationType applicationType;
    private final BeanType beanType;

    TypeKey(ApplicationType applicationType, BeanType beanType) {
        this.applicationType = applicationType;
        this.beanType = beanType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TypeKey)) {
            return false;
        }
        TypeKey other = (TypeKey) o;
        // Compares by reference, so keys match only for identical ApplicationType and BeanType
        // instances, not for merely equal ones.
        return applicationType == other.applicationType && beanType == other.beanType;
    }

    @Override
    public int hashCode() {
        // Matches equals: keys with identical parts give identical hashes, and Objects.hash also
        // accepts null parts.
        return Objects.hash(applicationType, beanType);
    }
}
