/*
 * Holds the text of one script as a bean property value; the constructors and the setter turn null
 * into an empty string, so equals and hashCode can use the text directly.
 */
package com.install4j.api.beans;

import java.io.Serializable;

/**
 * The text of a script that is edited as a bean property.
 */
public class ScriptProperty implements Serializable {

    private String value;

    public ScriptProperty() {
        this("");
    }

    public ScriptProperty(String value) {
        this.value = value == null ? "" : value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    public boolean equals(Object o) {
        // Two scripts with the same text are equal, and instanceof also accepts subclasses.
        return o instanceof ScriptProperty && value.equals(((ScriptProperty)o).value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return value;
    }
}
