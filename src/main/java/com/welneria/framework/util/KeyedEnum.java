package com.welneria.framework.util;

/**
 * An enum that is stored in project and settings files under a key of its own, independent of
 * its constant names; toString gives the label shown to the user.
 */
public interface KeyedEnum {

    /**
     * The form written to files.
     */
    String getKey();

    /**
     * All constants of the enum, in which a stored key is looked up when reading.
     */
    Enum[] getEnumValues();
}
