/*
 * Three levels of compiler messages for the code editor, each with a key and a text that toString
 * returns for display; ALL shows errors and warnings, ERRORS only errors, and NONE neither.
 */
package com.welneria.script.editor.settings;

import com.welneria.framework.util.KeyedEnum;

/**
 * Which compiler messages the code editor shows after checking the code.
 */
public enum ProblemsLevel implements KeyedEnum {
    ALL("all", "Errors and warnings"),
    ERRORS("errors", "Errors only"),
    NONE("none", "No problems");

    private final String key;
    private final String description;

    ProblemsLevel(String key, String description) {
        this.key = key;
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns every constant of this enum.
     */
    public Enum[] getEnumValues() {
        return values();
    }

    public boolean showsErrors() {
        return this != NONE;
    }

    public boolean showsWarnings() {
        return this == ALL;
    }

    @Override
    public String toString() {
        return description;
    }
}
