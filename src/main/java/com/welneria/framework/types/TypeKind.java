package com.welneria.framework.types;

/**
 * How a class relates to a required type.
 */
public enum TypeKind {
    INTERFACE("implementing"),
    SUPERCLASS("extending");

    private final String description;

    TypeKind(String description) {
        this.description = description;
    }

    /**
     * The relation as a word in a sentence: "classes implementing X".
     */
    public String getDescription() {
        return description;
    }
}
