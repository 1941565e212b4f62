package com.install4j.api.context;

/**
 * Policy for installed files that already exist. The int values are written to project files
 * and must stay stable.
 */
public enum OverwriteMode {
    NEVER(0, "Never"),
    ALWAYS(1, "Always"),
    IF_NEWER(2, "If newer"),
    IF_NEWER_OTHERWISE_ASK(3, "If newer, otherwise ask"),
    ALWAYS_ASK(4, "Always ask"),
    ALWAYS_ASK_EXCEPT_FOR_UPDATE(5, "Always ask except for update");

    private final int intValue;
    private final String description;

    OverwriteMode(int intValue, String description) {
        this.intValue = intValue;
        this.description = description;
    }

    public int getIntValue() {
        return intValue;
    }

    public static OverwriteMode getFromIntValue(int intValue) {
        for (OverwriteMode mode : values()) {
            if (mode.intValue == intValue) {
                return mode;
            }
        }
        return null;
    }

    public String toString() {
        return description;
    }
}
