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

    /**
     * The editor context of the mapped properties: only properties with this context are shown
     * with the choices of this mapper.
     */
    String getContext();
}
