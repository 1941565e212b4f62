/*
 * The two ways a directory entry can be added, each with a persisted key and a display
 * description.
 */
package com.install4j.config.files;

import com.welneria.framework.util.KeyedEnum;

public enum DirEntryMode implements KeyedEnum {
    DIRECT("Add directly to the currently selected node in the distribution tree", "direct"),
    SUBDIR("Add to subdirectory:", "subdir");

    private String description;
    private String key;

    DirEntryMode(String description, String key) {
        this.description = description;
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    public DirEntryMode[] getValueArray() {
        return DirEntryMode.values();
    }

    @Override
    public String toString() {
        // Returns the description rather than the constant name, so any string rendering shows the
        // description.
        return description;
    }

    @Override
    public Enum[] getEnumValues() {
        // values() returns a new array on each call.
        return getValueArray();
    }
}
