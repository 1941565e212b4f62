package com.install4j.api.beaninfo;

/**
 * Thrown by a {@link BeanValidator} when a bean is not configured correctly. The message is shown
 * to the user; the optional property name tells which property should be selected to fix it.
 */
public class BeanValidationException extends Exception {

    private final String propertyName;
    private final String customizerTabName;

    public BeanValidationException(String message) {
        this(message, null);
    }

    public BeanValidationException(String message, String propertyName) {
        this(message, propertyName, null);
    }

    /**
     * @param customizerTabName the tab of the bean's customizer that should be shown to fix the
     *                          problem, or {@code null}
     */
    public BeanValidationException(String message, String propertyName, String customizerTabName) {
        super(message);
        this.propertyName = propertyName;
        this.customizerTabName = customizerTabName;
    }

    /**
     * The name of the offending property, or {@code null} if no single property is at fault.
     */
    public String getPropertyName() {
        return propertyName;
    }

    /**
     * The name of the customizer tab that should be shown, or {@code null}.
     */
    public String getCustomizerTabName() {
        return customizerTabName;
    }
}
