package com.welneria.framework.util;

import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads the named attributes that bean infos attach to their bean and property descriptors,
 * and copies bean properties.
 */
public class BeanAttributes {

    private BeanAttributes() {
    }

    /**
     * The descriptor's attribute, or defaultValue if it is not set or not of the given type.
     */
    public static <T> T getAttribute(FeatureDescriptor descriptor, String name, T defaultValue, Class<? extends T> type) {
        if (descriptor == null) {
            return defaultValue;
        }
        Object value = descriptor.getValue(name);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    /**
     * The descriptor's String attribute, or defaultValue if it is not set or not a String.
     */
    public static String getAttribute(FeatureDescriptor descriptor, String name, String defaultValue) {
        return getAttribute(descriptor, name, defaultValue, String.class);
    }

    /**
     * The descriptor's Boolean attribute, or defaultValue if it is not set or not a Boolean.
     */
    public static boolean getBoolean(FeatureDescriptor descriptor, String name, boolean defaultValue) {
        return getAttribute(descriptor, name, defaultValue, Boolean.class);
    }

    /**
     * The bean info's descriptor of the named property, or null if it has none.
     */
    public static PropertyDescriptor getPropertyDescriptor(String propertyName, BeanInfo beanInfo) {
        PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
        if (descriptors != null) {
            for (PropertyDescriptor descriptor : descriptors) {
                if (descriptor.getName().equals(propertyName)) {
                    return descriptor;
                }
            }
        }
        return null;
    }

    /**
     * Copies each property that the source can read and the target can write, as far as the
     * target's class has a property of that name and type.
     */
    public static void copyProperties(Object source, Object target) {
        try {
            BeanInfo sourceInfo = Introspector.getBeanInfo(source.getClass());
            BeanInfo targetInfo = Introspector.getBeanInfo(target.getClass());
            for (PropertyDescriptor sourceProperty : sourceInfo.getPropertyDescriptors()) {
                Method getter = sourceProperty.getReadMethod();
                PropertyDescriptor targetProperty = getPropertyDescriptor(sourceProperty.getName(), targetInfo);
                if (getter == null || targetProperty == null || targetProperty.getWriteMethod() == null
                        || targetProperty.getPropertyType() != sourceProperty.getPropertyType()) {
                    continue;
                }
                targetProperty.getWriteMethod().invoke(target, getter.invoke(source));
            }
        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("cannot copy the properties of " + source.getClass().getName(), e);
        }
    }
}
