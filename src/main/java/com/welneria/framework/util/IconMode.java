package com.welneria.framework.util;

/**
 * How tool bar buttons show themselves; toString gives the label of the choice.
 */
public enum IconMode {
    LARGE_WITH_TEXT("Large icons with text"),
    LARGE("Large icons"),
    SMALL_WITH_TEXT("Small icons with text"),
    SMALL("Small icons");

    private final String label;

    IconMode(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
