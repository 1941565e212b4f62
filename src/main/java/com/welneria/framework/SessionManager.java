package com.welneria.framework;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Restores state that the user entered in an earlier session into model beans. The state of a
 * key is kept in the user preferences node "com/welneria/session/KEY", one entry per bean
 * property; a nested bean property's entries are in a child node of the property's name.
 */
public class SessionManager {

    private static final String ROOT_NODE = "com/welneria/session";
    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the model's writable properties of simple types (String, primitives, enums) to the
     * values stored under the key. Nothing happens if nothing is stored.
     * @param level how deep nested beans are restored: 1 only the model's own properties, 2 also
     *              those of the beans its properties hold, and so on
     */
    public void restore(Object model, String key, int level) {
        if (model == null || level < 1) {
            return;
        }
        Preferences root = Preferences.userRoot();
        String path = ROOT_NODE + "/" + key;
        try {
            if (!root.nodeExists(path)) {
                return;
            }
        } catch (BackingStoreException | IllegalArgumentException e) {
            return;
        }
        restore(model, root.node(path), level);
    }

    private void restore(Object bean, Preferences node, int level) {
        BeanInfo beanInfo;
        try {
            beanInfo = Introspector.getBeanInfo(bean.getClass(), Object.class);
        } catch (IntrospectionException e) {
            return;
        }
        for (PropertyDescriptor property : beanInfo.getPropertyDescriptors()) {
            String stored = node.get(property.getName(), null);
            Method setter = property.getWriteMethod();
            Method getter = property.getReadMethod();
            try {
                if (stored != null && setter != null) {
                    Object value = convert(stored, property.getPropertyType());
                    if (value != null) {
                        setter.invoke(bean, value);
                    }
                } else if (level > 1 && getter != null && node.nodeExists(property.getName())) {
                    Object nested = getter.invoke(bean);
                    if (nested != null) {
                        restore(nested, node.node(property.getName()), level - 1);
                    }
                }
            } catch (ReflectiveOperationException | BackingStoreException | IllegalArgumentException e) {
                // a value that does not fit the property (any more) is left out
            }
        }
    }

    private static Object convert(String value, Class type) {
        if (type == String.class) {
            return value;
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value);
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(value);
        } else if (type.isEnum()) {
            return Enum.valueOf(type, value);
        }
        return null;
    }
}
