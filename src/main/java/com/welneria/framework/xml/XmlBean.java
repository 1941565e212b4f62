/*
 * Base for settings objects that store their values in a JDOM element. Subclasses implement
 * readXml and writeXml with the helpers here, which put plain values in attributes and text values
 * in child elements. Changes are reported through one PropertyChangeSupport that has the bean as
 * its source.
 */
package com.welneria.framework.xml;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import org.jdom.Element;

/**
 * A settings object that reads and writes itself as XML attributes of a parent element, and
 * tells listeners about changed properties.
 */
public abstract class XmlBean {

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public abstract void readXml(Element element);

    public abstract void writeXml(Element element);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * PropertyChangeSupport sends nothing when the old and new values are equal.
     */
    protected void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected String readString(Element element, String name, String defaultValue) {
        // A missing attribute gives the default.
        String value = element.getAttributeValue(name);
        return value == null ? defaultValue : value;
    }

    /**
     * A null value writes no attribute, so a later read returns its default.
     */
    protected void writeString(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    protected boolean readBoolean(Element element, String name, boolean defaultValue) {
        String value = element.getAttributeValue(name);
        // Only "true" in any case, after trimming, gives true; for example, "yes" gives false.
        return value == null ? defaultValue : Boolean.valueOf(value.trim());
    }

    protected void writeBoolean(Element element, String name, boolean value) {
        element.setAttribute(name, String.valueOf(value));
    }

    // Text values are stored as the text of a child element of that name.
    protected String readText(Element element, String name, String defaultValue) {
        Element child = element.getChild(name);
        return child == null ? defaultValue : child.getText();
    }

    /**
     * Each call appends a new child, while readText reads the first child of that name.
     */
    protected void writeText(Element element, String name, String value) {
        if (value != null) {
            Element child = new Element(name);
            child.setText(value);
            element.addContent(child);
        }
    }
}
