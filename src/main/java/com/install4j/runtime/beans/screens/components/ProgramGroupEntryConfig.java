package com.install4j.runtime.beans.screens.components;

import java.io.Serializable;

/**
 * An entry of the program group that the "Create program group" action creates. The name is the
 * path of the entry in the program group, with "/" between folders; folder entries end with "/".
 */
public class ProgramGroupEntryConfig implements Serializable {

    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    /**
     * The last part of the name, without the folders that contain the entry.
     */
    public String getSimpleName() {
        int end = name.endsWith("/") ? name.length() - 1 : name.length();
        int index = name.lastIndexOf('/', end - 1);
        return name.substring(index + 1);
    }

    public String toString() {
        return getSimpleName();
    }
}
