/*
 * Holds one name, empty at first, and writes it under an element named at construction, with hooks
 * for subclasses to write or read further data. isNameWritten lets a subclass keep the name out of
 * the written output, while readXml still reads it when present. toString gives the unresolved
 * name.
 */
package com.torsara.config;

import org.jdom.Element;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;

public class NamedConfig extends ConfigBase implements Cloneable {
    public static final String NAME_TAG = "name";

    private String elementName;

    private String name;

    public NamedConfig(ConfigContext context, String elementName) {
        super(context);
        name = "";
        this.elementName = elementName;
    }

    public String getElementName() {
        return elementName;
    }

    /**
     * Passes the flag to the inherited two-argument resolve.
     */
    public String getName(boolean resolve) {
        return resolve(name, resolve);
    }

    public void setName(String name) {
        firePropertyChange(NAME_TAG, this.name, name);
        this.name = name;
    }

    @Override
    public void writeXml(Element element) {
        Element childElement = new Element(elementName);

        if (isNameWritten()) {
            writeString(childElement, NAME_TAG, this.name);
        }
        writeAttributes(childElement);
        element.addContent(childElement);
    }

    @Override
    public void readXml(Element element) {
        // Reads from the element passed in, so callers hand over the entry's own element; the
        // current name is the fallback.
        name = readString(element, NAME_TAG, name);
        readAttributes(element);
    }

    @Override
    public String toString() {
        return name;
    }

    protected boolean isNameWritten() {
        return true;
    }

    protected void writeAttributes(Element element) {}

    protected void readAttributes(Element element) {}

    @Override
    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
