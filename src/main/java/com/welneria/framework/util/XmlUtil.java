package com.welneria.framework.util;

import java.util.Base64;
import org.jdom.Element;

/**
 * Writes values into XML elements: attributes of the element, or setting child elements.
 */
public class XmlUtil {

    private static final String SETTING_ELEMENT = "setting";
    private static final String NAME_ATTRIBUTE = "name";
    private static final String VALUE_ATTRIBUTE = "value";

    private XmlUtil() {
    }

    /**
     * Sets the attribute; a null value leaves the element unchanged.
     */
    public static void setAttribute(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    public static void setAttribute(Element element, String name, boolean value) {
        element.setAttribute(name, String.valueOf(value));
    }

    public static void setAttribute(Element element, String name, long value) {
        element.setAttribute(name, String.valueOf(value));
    }

    /**
     * Binary values are written in Base64.
     */
    public static void setAttribute(Element element, String name, byte[] value) {
        if (value != null) {
            element.setAttribute(name, Base64.getEncoder().encodeToString(value));
        }
    }

    /**
     * Keyed enums are written with their key, other values with toString; null is left out.
     */
    public static void setAttribute(Element element, String name, Object value) {
        if (value instanceof KeyedEnum) {
            element.setAttribute(name, ((KeyedEnum)value).getKey());
        } else if (value != null) {
            element.setAttribute(name, value.toString());
        }
    }

    /**
     * Adds a child element &lt;setting name="..." value="..."/&gt;; a null value adds nothing.
     */
    public static void addSetting(Element parent, String name, Object value) {
        if (value != null) {
            Element setting = new Element(SETTING_ELEMENT);
            setting.setAttribute(NAME_ATTRIBUTE, name);
            setAttribute(setting, VALUE_ATTRIBUTE, value);
            parent.addContent(setting);
        }
    }
}
