// Stand-in for JIDE Grids' com.jidesoft.introspector.BeanIntrospector (commercial, not served by any registry): makes one
// Property per readable, visible property of a bean's BeanInfo, reading and writing the bean through its accessors.
package com.jidesoft.introspector;

import com.jidesoft.grid.Property;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one Property per descriptor of a BeanInfo, skipping hidden descriptors, those with no
 * getter and the class property. Each property reads and writes the given bean through the
 * descriptor's accessors. A runtime exception from an accessor is rethrown as it is, and any other
 * failure is wrapped in IllegalStateException.
 */
public class BeanIntrospector {
    private final Class beanClass;
    private final BeanInfo beanInfo;

    public BeanIntrospector(Class beanClass, BeanInfo beanInfo) {
        this.beanClass = beanClass;
        this.beanInfo = beanInfo;
    }

    /**
     * Properties of the bean in descriptor order; those without a setter are not editable.
     */
    public List createPropertyList(Object bean) {
        if (!beanClass.isInstance(bean)) {
            throw new IllegalArgumentException("not a " + beanClass.getName() + ": " + bean);
        }
        List properties = new ArrayList();
        PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
        if (descriptors == null) {
            return properties;
        }
        for (int i = 0; i < descriptors.length; i++) {
            PropertyDescriptor descriptor = descriptors[i];
            if (descriptor.isHidden() || descriptor.getReadMethod() == null || "class".equals(descriptor.getName())) {
                continue;
            }
            properties.add(new BeanProperty(bean, descriptor));
        }
        return properties;
    }

    private static class BeanProperty extends Property {
        private final Object bean;
        private final PropertyDescriptor descriptor;

        BeanProperty(Object bean, PropertyDescriptor descriptor) {
            super(descriptor.getName(), descriptor.getDisplayName(), descriptor.getPropertyType());
            this.bean = bean;
            this.descriptor = descriptor;
            String description = descriptor.getShortDescription();
            setDescription(description == null || description.equals(descriptor.getDisplayName()) ? null : description);
            setEditable(descriptor.getWriteMethod() != null);
        }

        public Object getValue() {
            return invoke(descriptor.getReadMethod());
        }

        public void setValue(Object value) {
            if (descriptor.getWriteMethod() != null) {
                invoke(descriptor.getWriteMethod(), value);
            }
        }

        private Object invoke(Method method, Object... args) {
            try {
                method.setAccessible(true);
                return method.invoke(bean, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
