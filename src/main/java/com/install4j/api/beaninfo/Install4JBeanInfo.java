/*
 * Collects the editor metadata of one installer bean class. The constructor fills a java.beans
 * BeanDescriptor with the display name, description and named attributes, and subclasses add
 * property descriptors to a list whose order getPropertyDescriptors keeps. The attribute setters
 * store a value only when their argument is non-null, so passing null leaves an earlier value in
 * place. isEmpty and checkNotEmpty find a descriptor by name, call its read method on the bean
 * through reflection and classify the result. The constructor also stores the bean info itself in
 * the descriptor when the subclass implements one of the validator or initializer interfaces, so
 * one object serves as both metadata and callback.
 */
package com.install4j.api.beaninfo;

import com.install4j.api.beans.Bean;

import javax.swing.Icon;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Base of the bean infos of installer beans. The bean descriptor carries the editor settings as named
 * attributes; property descriptors are collected in the order they are added. A subclass that implements
 * BeanValidator, BeanInitializer or SequenceValidator is registered as such in the bean descriptor.
 */
public class Install4JBeanInfo extends SimpleBeanInfo {

    /**
     * Keys under which setIcons stores the two icons in the bean descriptor; code reading the
     * icons back must use the same keys with getValue.
     */
    public static final String ATTRIBUTE_ICON_16x16 = "icon16x16";
    public static final String ATTRIBUTE_ICON_24x24 = "icon24x24";

    private final BeanDescriptor beanDescriptor;
    /**
     * Keeps insertion order and has no duplicate check: adding two descriptors with the same name
     * keeps both, and findPropertyDescriptor then returns the first one.
     */
    private final List<PropertyDescriptor> propertyDescriptors = new ArrayList<PropertyDescriptor>();

    protected Install4JBeanInfo(String displayName, String shortDescription, String category, boolean multipleInstancesSupported, boolean installedFilesRequired, Integer sortKey, Class beanClass) {
        this(displayName, shortDescription, category, multipleInstancesSupported, installedFilesRequired, sortKey, beanClass, null);
    }

    protected Install4JBeanInfo(String displayName, String shortDescription, String category, boolean multipleInstancesSupported, boolean installedFilesRequired, Integer sortKey, Class beanClass, Class customizerClass) {
        // customizerClass may be null, as the shorter constructor passes, which BeanDescriptor
        // takes as no customizer.
        beanDescriptor = new BeanDescriptor(beanClass, customizerClass);
        beanDescriptor.setDisplayName(displayName);
        beanDescriptor.setShortDescription(shortDescription);
        if (category != null) {
            beanDescriptor.setValue("beanCategory", category);
        }
        // Both flags are always stored, boxed, whereas category and sortKey are left out of the
        // descriptor when they are null.
        beanDescriptor.setValue("multipleInstancesSupported", Boolean.valueOf(multipleInstancesSupported));
        beanDescriptor.setValue("installedFilesRequired", Boolean.valueOf(installedFilesRequired));
        if (sortKey != null) {
            beanDescriptor.setValue("sortKey", sortKey);
        }
        // this is the concrete subclass being constructed, so these checks see the subclass's
        // interfaces; a class that implements several of them is stored under each key.
        if (this instanceof BeanValidator) {
            beanDescriptor.setValue("beanValidator", this);
        }
        if (this instanceof BeanInitializer) {
            beanDescriptor.setValue("beanInitializer", this);
        }
        if (this instanceof SequenceValidator) {
            beanDescriptor.setValue("sequenceValidator", this);
        }
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        return beanDescriptor;
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Builds a new array on each call, so changing the array does not change the list,
        // although the descriptor objects in it are shared.
        return propertyDescriptors.toArray(new PropertyDescriptor[propertyDescriptors.size()]);
    }

    public Class getBeanClass() {
        return beanDescriptor.getBeanClass();
    }

    public void addPropertyDescriptor(PropertyDescriptor propertyDescriptor) {
        propertyDescriptors.add(propertyDescriptor);
    }

    /**
     * The descriptor added for the property of that name, or null.
     */
    public PropertyDescriptor findPropertyDescriptor(String propertyName) {
        // Linear search by equals on the name; a null propertyName matches no name and the method
        // returns null.
        for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
            if (propertyDescriptor.getName().equals(propertyName)) {
                return propertyDescriptor;
            }
        }
        return null;
    }

    public void setIcons(Icon icon16, Icon icon24) {
        if (icon16 != null) {
            beanDescriptor.setValue(ATTRIBUTE_ICON_16x16, icon16);
        }
        if (icon24 != null) {
            beanDescriptor.setValue(ATTRIBUTE_ICON_24x24, icon24);
        }
    }

    public void setCustomizerPlacement(CustomizerPlacement customizerPlacement) {
        if (customizerPlacement != null) {
            beanDescriptor.setValue("customizerPlacement", customizerPlacement);
        }
    }

    public void setDefaultConditionExpression(String conditionExpression) {
        if (conditionExpression != null) {
            beanDescriptor.setValue("defaultConditionExpression", conditionExpression);
        }
    }

    public void setEnumerationMappers(EnumerationMapper[] enumerationMappers) {
        if (enumerationMappers != null) {
            // The key is the singular "enumerationMapper" even though the value is an array, so
            // readers must use exactly this key.
            beanDescriptor.setValue("enumerationMapper", enumerationMappers);
        }
    }

    public void setPropertyConverters(PropertyConverter[] propertyConverters) {
        if (propertyConverters != null) {
            beanDescriptor.setValue("propertyConverters", propertyConverters);
        }
    }

    public void setPersistenceDelegateMap(Map persistenceDelegateMap) {
        if (persistenceDelegateMap != null) {
            beanDescriptor.setValue("persistenceDelegateMap", persistenceDelegateMap);
        }
    }

    /**
     * Reads the property through the read method of its descriptor.
     */
    public Object getPropertyValue(PropertyDescriptor propertyDescriptor, Bean bean) {
        Method readMethod = propertyDescriptor.getReadMethod();
        // A write-only property has no read method; failing here names the property instead of
        // causing a NullPointerException at invoke.
        if (readMethod == null) {
            throw new IllegalArgumentException("property " + propertyDescriptor.getName() + " cannot be read");
        }
        try {
            // If the bean is not an instance of the getter's declaring class, invoke throws
            // IllegalArgumentException, which is not caught here and reaches the caller.
            return readMethod.invoke(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper, so the cause of the IllegalStateException is the
            // exception the getter itself threw.
            throw new IllegalStateException(e.getCause());
        }
    }

    public Object getPropertyValue(String propertyName, Bean bean) {
        PropertyDescriptor propertyDescriptor = findPropertyDescriptor(propertyName);
        if (propertyDescriptor == null) {
            throw new IllegalArgumentException("no property descriptor " + propertyName + " in " + getClass().getName());
        }
        return getPropertyValue(propertyDescriptor, bean);
    }

    /**
     * True for a null value, a blank string and an empty array or collection.
     */
    public boolean isEmpty(String propertyName, Bean bean) {
        Object value = getPropertyValue(propertyName, bean);
        if (value == null) {
            return true;
        } else if (value instanceof String) {
            // Trimming makes a string of only whitespace count as empty; for example "   " trims
            // to length 0 and returns true.
            return ((String)value).trim().length() == 0;
        } else if (value.getClass().isArray()) {
            // Array.getLength also handles primitive arrays, so an empty int[] gives 0 and counts
            // as empty.
            return Array.getLength(value) == 0;
        } else if (value instanceof Collection) {
            return ((Collection)value).isEmpty();
        } else {
            // Every other value counts as filled, including 0, false and an empty Map, because Map
            // is not a Collection.
            return false;
        }
    }

    public void checkNotEmpty(String propertyName, Bean bean) throws BeanValidationException {
        if (isEmpty(propertyName, bean)) {
            // findPropertyDescriptor cannot return null here, because isEmpty has already thrown
            // for an unknown name. The message uses the display name, while the property name is
            // passed to the exception separately.
            throw new BeanValidationException("The property \"" + findPropertyDescriptor(propertyName).getDisplayName() + "\" must not be empty.", propertyName);
        }
    }
}
