/*
 * Converts typed settings values to and from JDOM elements: most are string attributes, and
 * multi-line text is a child element. These are the helpers that RuntimeType's protected read and
 * write methods call. Every read method returns the caller's default when the attribute or child
 * is absent. Apart from readString, readPath, readText and readBoolean, the read methods also
 * return the default when the text cannot be parsed. Each writer of a nullable type skips null, so
 * a later read gives the default. Numbers, booleans and enum names are trimmed before parsing.
 */
package com.app.splash;

import java.awt.Color;
import java.io.File;

import org.jdom.Element;

/**
 * Reads and writes typed values as attributes or child elements of a configuration element. A
 * missing or unreadable value gives the default.
 */
final class XmlValues {

    /**
     * Only static helpers, so no instances are made.
     */
    private XmlValues() {
    }

    static String readString(Element element, String name, String defaultValue) {
        String value = element.getAttributeValue(name);
        return value == null ? defaultValue : value;
    }

    static void writeString(Element element, String name, String value) {
        // Leaving the attribute out on null makes readString return its default rather than an
        // empty string.
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    static boolean readBoolean(Element element, String name, boolean defaultValue) {
        String value = element.getAttributeValue(name);
        // Boolean.valueOf is true only for "true" in any case, so "yes" or "1" reads as false, not
        // as the default.
        return value == null ? defaultValue : Boolean.valueOf(value.trim()).booleanValue();
    }

    static void writeBoolean(Element element, String name, boolean value) {
        element.setAttribute(name, String.valueOf(value));
    }

    static int readInt(Element element, String name, int defaultValue) {
        String value = element.getAttributeValue(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            // For example, " 42 " reads as 42, while "4x" or a number beyond the int range throws
            // and falls back to the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    static void writeInt(Element element, String name, int value) {
        element.setAttribute(name, String.valueOf(value));
    }

    static long readLong(Element element, String name, long defaultValue) {
        String value = element.getAttributeValue(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    static void writeLong(Element element, String name, long value) {
        element.setAttribute(name, String.valueOf(value));
    }

    /**
     * Paths are stored with forward slashes and read back with the platform's separator.
     */
    static String readPath(Element element, String name, String defaultValue) {
        String value = element.getAttributeValue(name);
        // A value stored as "dir/sub/a.txt" comes back as "dir\sub\a.txt" on Windows and unchanged
        // on other platforms.
        return value == null ? defaultValue : value.replace('/', File.separatorChar);
    }

    static void writePath(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value.replace('\\', '/'));
        }
    }

    /**
     * Enums are stored by constant name. An unknown name gives the default.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <E extends Enum<E>> E readEnum(Element element, String name, E defaultValue) {
        String value = element.getAttributeValue(name);
        // The enum class is taken from the default, so with a null default there is no type to
        // look up and null is returned.
        if (value == null || defaultValue == null) {
            return defaultValue;
        }
        try {
            // valueOf matches the constant name exactly and is case sensitive; an unknown name
            // throws IllegalArgumentException and gives the default.
            return (E) Enum.valueOf((Class) defaultValue.getDeclaringClass(), value.trim());
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    static void writeEnum(Element element, String name, Enum<?> value) {
        if (value != null) {
            element.setAttribute(name, value.name());
        }
    }

    /**
     * Colors are stored as "r,g,b".
     */
    static Color readColor(Element element, String name, Color defaultValue) {
        String value = element.getAttributeValue(name);
        if (value == null) {
            return defaultValue;
        }
        String[] parts = value.split(",");
        // "255,128,0" splits into three parts; "255,128" or a four-part value with alpha gives the
        // default.
        if (parts.length != 3) {
            return defaultValue;
        }
        try {
            return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    static void writeColor(Element element, String name, Color value) {
        if (value != null) {
            // Alpha is not written, so a color read back is always opaque.
            element.setAttribute(name, value.getRed() + "," + value.getGreen() + "," + value.getBlue());
        }
    }

    /**
     * Text kept as the content of a child element, for values that may span lines.
     */
    static String readText(Element element, String name, String defaultValue) {
        Element child = element.getChild(name);
        // The text is returned as stored, without trimming, and an empty child gives "".
        return child == null ? defaultValue : child.getText();
    }

    static void writeText(Element element, String name, String value) {
        if (value != null) {
            Element child = new Element(name);
            // Each call adds another child; readText uses getChild, which finds only the first
            // child of that name.
            child.setText(value);
            element.addContent(child);
        }
    }
}
