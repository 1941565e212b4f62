package com.install4j.api.beaninfo;

/**
 * Turns properties of a certain class into enumerated properties with a fixed set of choices.
 */
public interface EnumerationMapper {

    /**
     * The class of the properties whose values are mapped.
     */
    Class getEnumerationClass();

    EnumerationMapEntry[] getEnumerationMapEntries();
}
