/*
 * Describes one property of an installer bean for the property editor. The PropertyDescriptor
 * constructor finds the getter and setter from the property name, and the editor hints are kept in
 * the descriptor's attribute map under the ATTRIBUTE_ keys. Instances come from the static create
 * methods, which turn the checked IntrospectionException into an IllegalArgumentException and pass
 * the new descriptor through init. The setters return this so that hints can be chained after
 * create. Those that take objects ignore null, so once a hint is set it cannot be cleared through
 * them.
 */
package com.install4j.api.beaninfo;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;

/**
 * Property descriptor for the properties of installer beans. The bean's getter and setter are looked up by
 * the property name, as in PropertyDescriptor; the editor hints are kept as named attributes.
 */
public class Install4JPropertyDescriptor extends PropertyDescriptor {

    /**
     * Keys into the FeatureDescriptor attribute map. The getters below cast what is stored under
     * these keys, so a value stored under one of them by other means must have the matching type,
     * or the getter throws ClassCastException.
     */
    public static final String ATTRIBUTE_CONTEXT = "context";
    public static final String ATTRIBUTE_PARENT_PROPERTY = "parentProperty";
    public static final String ATTRIBUTE_PROPERTY_CATEGORY = "propertyCategory";
    public static final String ATTRIBUTE_SORT_KEY = "sortKey";
    public static final String ATTRIBUTE_VISIBILITY_DISCRIMINATOR = "visibilityDiscriminator";
    public static final String ATTRIBUTE_VARIABLE_VALUE_CLASS = "variableValueClass";
    public static final String ATTRIBUTE_CODE_GALLERY_TAGS = "codeGalleryTags";
    public static final String ATTRIBUTE_PROPERTY_CHANGE_LISTENER = "propertyChangeListener";

    /**
     * Protected so that subclasses such as ScriptPropertyDescriptor can construct themselves and
     * pass through init. The PropertyDescriptor constructor throws IntrospectionException when the
     * bean class lacks a matching getter or setter.
     */
    protected Install4JPropertyDescriptor(String propertyName, Class beanClass) throws IntrospectionException {
        super(propertyName, beanClass);
    }

    public static Install4JPropertyDescriptor create(String propertyName, Class beanClass, String displayName, String shortDescription) {
        return create(propertyName, beanClass, displayName, shortDescription, null);
    }

    public static Install4JPropertyDescriptor create(String propertyName, Class beanClass, String displayName, String shortDescription, String context) {
        try {
            return init(new Install4JPropertyDescriptor(propertyName, beanClass), displayName, shortDescription, context);
        } catch (IntrospectionException e) {
            // Rethrown unchecked so that bean info constructors can call create without declaring
            // the exception; the IntrospectionException is kept as the cause.
            throw new IllegalArgumentException("no property " + propertyName + " in " + beanClass.getName(), e);
        }
    }

    /**
     * The generic parameter hands the caller back its own subclass type, which lets
     * ScriptPropertyDescriptor.create assign the result without a cast.
     */
    static <T extends Install4JPropertyDescriptor> T init(T descriptor, String displayName, String shortDescription, String context) {
        // The display name is set even when it is null or blank; the following line then hides the
        // property, for example a name of "  " trims to length 0.
        descriptor.setDisplayName(displayName);
        // a property without a display name is not displayed in the property table (its customizer edits it)
        descriptor.setHidden(displayName == null || displayName.trim().length() == 0);
        descriptor.setShortDescription(shortDescription);
        if (context != null) {
            descriptor.setValue(ATTRIBUTE_CONTEXT, context);
        }
        return descriptor;
    }

    public Install4JPropertyDescriptor setParentProperty(String parentProperty) {
        if (parentProperty != null) {
            setValue(ATTRIBUTE_PARENT_PROPERTY, parentProperty);
        }
        return this;
    }

    public String getParentProperty() {
        return (String)getValue(ATTRIBUTE_PARENT_PROPERTY);
    }

    public Install4JPropertyDescriptor setPropertyCategory(String propertyCategory) {
        if (propertyCategory != null) {
            setValue(ATTRIBUTE_PROPERTY_CATEGORY, propertyCategory);
        }
        return this;
    }

    public String getPropertyCategory() {
        return (String)getValue(ATTRIBUTE_PROPERTY_CATEGORY);
    }

    /**
     * Unlike the other setters, this one always stores a value by boxing the int, so getSortKey
     * returns null only if setSortKey was never called.
     */
    public Install4JPropertyDescriptor setSortKey(int sortKey) {
        setValue(ATTRIBUTE_SORT_KEY, Integer.valueOf(sortKey));
        return this;
    }

    public Integer getSortKey() {
        return (Integer)getValue(ATTRIBUTE_SORT_KEY);
    }

    public Install4JPropertyDescriptor setVisibilityDiscriminator(VisibilityDiscriminator visibilityDiscriminator) {
        if (visibilityDiscriminator != null) {
            setValue(ATTRIBUTE_VISIBILITY_DISCRIMINATOR, visibilityDiscriminator);
        }
        return this;
    }

    public VisibilityDiscriminator getVisibilityDiscriminator() {
        return (VisibilityDiscriminator)getValue(ATTRIBUTE_VISIBILITY_DISCRIMINATOR);
    }

    public Install4JPropertyDescriptor setVariableValueClass(Class variableValueClass) {
        if (variableValueClass != null) {
            setValue(ATTRIBUTE_VARIABLE_VALUE_CLASS, variableValueClass);
        }
        return this;
    }

    public Class getVariableValueClass() {
        return (Class)getValue(ATTRIBUTE_VARIABLE_VALUE_CLASS);
    }

    public Install4JPropertyDescriptor setCodeGalleryTags(String[] codeGalleryTags) {
        if (codeGalleryTags != null) {
            setValue(ATTRIBUTE_CODE_GALLERY_TAGS, codeGalleryTags);
        }
        return this;
    }

    public String[] getCodeGalleryTags() {
        return (String[])getValue(ATTRIBUTE_CODE_GALLERY_TAGS);
    }

    /**
     * Replaces any context given to create; a null argument keeps the earlier context.
     */
    public Install4JPropertyDescriptor setContext(String context) {
        if (context != null) {
            setValue(ATTRIBUTE_CONTEXT, context);
        }
        return this;
    }

    /**
     * Listener the property sheet notifies when the user changes this property.
     */
    public Install4JPropertyDescriptor setPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        // Stored only as an attribute under ATTRIBUTE_PROPERTY_CHANGE_LISTENER, and this class has
        // no getter for it, so readers fetch it with getValue and that key.
        if (propertyChangeListener != null) {
            setValue(ATTRIBUTE_PROPERTY_CHANGE_LISTENER, propertyChangeListener);
        }
        return this;
    }

    public String getContext() {
        return (String)getValue(ATTRIBUTE_CONTEXT);
    }
}
