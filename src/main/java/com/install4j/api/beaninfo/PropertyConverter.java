package com.install4j.api.beaninfo;

/**
 * Converts values of a property class to text for display and, optionally, back. A converter may
 * name a {@link PropertyCustomizer} that edits the values in a dialog.
 */
public interface PropertyConverter {

    Class getPropertyClass();

    /**
     * The context that selects this converter for properties of its class, or {@code null} for all.
     */
    String getContext();

    String toString(Object value);

    boolean supportsFromString();

    Object fromString(String s);

    /**
     * The class of the customizer that edits the values, or {@code null} if there is none.
     */
    Class getPropertyCustomizerClass();
}
