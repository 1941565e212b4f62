package com.install4j.api.beaninfo;

import javax.swing.Icon;

/**
 * One choice of an enumerated property: the name shown to the user, the value it stands for and
 * an optional icon.
 */
public class EnumerationMapEntry {

    private final String name;
    private final Object object;
    private final Icon icon;

    public EnumerationMapEntry(String name, Object object) {
        this(name, object, null);
    }

    public EnumerationMapEntry(String name, Object object, Icon icon) {
        this.name = name;
        this.object = object;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public Object getObject() {
        return object;
    }

    /**
     * The icon shown beside the name, or {@code null}.
     */
    public Icon getIcon() {
        return icon;
    }

    public String toString() {
        return name;
    }
}
