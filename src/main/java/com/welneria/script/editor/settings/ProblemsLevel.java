package com.welneria.script.editor.settings;

/**
 * Which compiler messages the code editor shows after checking the code.
 */
public enum ProblemsLevel {
    ALL("Errors and warnings"),
    ERRORS("Errors only"),
    NONE("No problems");

    private final String description;

    ProblemsLevel(String description) {
        this.description = description;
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
