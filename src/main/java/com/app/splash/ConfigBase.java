package com.app.splash;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import org.jdom.Element;

/**
 * Base of every part of a configuration that is stored as XML. It knows the configuration
 * (context) it belongs to, reads and writes typed values, resolves variables through the
 * context's value resolver and reports its changes to property change listeners; every reported
 * change marks the configuration as modified. A part is serialized without its context, as the
 * clipboard copies it: the copy gets one through setContext.
 */
public abstract class ConfigBase implements Serializable {

    private transient ConfigContext context;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    protected ConfigBase(ConfigContext context) {
        this.context = context;
    }

    public ConfigContext getContext() {
        return context;
    }

    /**
     * Moves this part into a configuration, e.g. a copy pasted into another project; newEntry
     * tells that it is a new entry there (subclasses then give it new ids).
     */
    public void setContext(ConfigContext context, boolean newEntry) {
        this.context = context;
    }

    /**
     * Reads this part from the given element (usually the parent element of its own tag).
     */
    public void readXml(Element element) {
    }

    /**
     * Writes this part into the given element.
     */
    public void writeXml(Element element) {
    }

    /**
     * Gives this part a fresh change support, so the listeners registered so far are dropped. A
     * clone or copy shares its original's listeners until this is called on it.
     */
    public void reset() {
        changeSupport = new PropertyChangeSupport(this);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Fires only if the values differ (two nulls count as equal).
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if (oldValue == null ? newValue == null : oldValue.equals(newValue)) {
            return;
        }
        markModified();
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
        firePropertyChange(propertyName, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
    }

    protected void firePropertyChange(String propertyName, int oldValue, int newValue) {
        firePropertyChange(propertyName, Integer.valueOf(oldValue), Integer.valueOf(newValue));
    }

    private void markModified() {
        ConfigContext root = getContext();
        if (root != null) {
            root.setModified(true);
        }
    }

    /**
     * With resolve set, the variables in value are replaced through the context's value resolver;
     * otherwise value is returned as stored.
     */
    protected String resolve(String value, boolean resolve) {
        if (!resolve || value == null) {
            return value;
        }
        ConfigContext root = getContext();
        ValueResolver resolver = root == null ? null : root.getEnvironment();
        return resolver == null ? value : resolver.resolve(value);
    }

    protected String readString(Element element, String name, String defaultValue) {
        return XmlValues.readString(element, name, defaultValue);
    }

    protected void writeString(Element element, String name, String value) {
        XmlValues.writeString(element, name, value);
    }

    protected boolean readBoolean(Element element, String name, boolean defaultValue) {
        return XmlValues.readBoolean(element, name, defaultValue);
    }

    protected void writeBoolean(Element element, String name, boolean value) {
        XmlValues.writeBoolean(element, name, value);
    }

    protected int readInt(Element element, String name, int defaultValue) {
        return XmlValues.readInt(element, name, defaultValue);
    }

    protected void writeInt(Element element, String name, int value) {
        XmlValues.writeInt(element, name, value);
    }

    protected long readLong(Element element, String name, long defaultValue) {
        return XmlValues.readLong(element, name, defaultValue);
    }

    protected void writeLong(Element element, String name, long value) {
        XmlValues.writeLong(element, name, value);
    }

    protected String readPath(Element element, String name, String defaultValue) {
        return XmlValues.readPath(element, name, defaultValue);
    }

    protected void writePath(Element element, String name, String value) {
        XmlValues.writePath(element, name, value);
    }

    protected <E extends Enum<E>> E readEnum(Element element, String name, E defaultValue) {
        return XmlValues.readEnum(element, name, defaultValue);
    }

    protected void writeEnum(Element element, String name, Enum<?> value) {
        XmlValues.writeEnum(element, name, value);
    }

    protected Color readColor(Element element, String name, Color defaultValue) {
        return XmlValues.readColor(element, name, defaultValue);
    }

    protected void writeColor(Element element, String name, Color value) {
        XmlValues.writeColor(element, name, value);
    }

    protected String readText(Element element, String name, String defaultValue) {
        return XmlValues.readText(element, name, defaultValue);
    }

    protected void writeText(Element element, String name, String value) {
        XmlValues.writeText(element, name, value);
    }
}
