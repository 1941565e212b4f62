package com.install4j.api.context;

/**
 * Policy for removing installed files on uninstallation. The int values are written to project
 * files and must stay stable.
 */
public enum UninstallMode {
    IF_CREATED(0, "If created"),
    ALWAYS(1, "Always"),
    NEVER(2, "Never"),
    IF_CREATED_BUT_NOT_FOR_UPDATE(3, "If created, but not for update"),
    ALWAYS_BUT_NOT_FOR_UPDATE(4, "Always, but not for update");

    private final int intValue;
    private final String description;

    UninstallMode(int intValue, String description) {
        this.intValue = intValue;
        this.description = description;
    }

    public int getIntValue() {
        return intValue;
    }

    public static UninstallMode getFromIntValue(int intValue) {
        for (UninstallMode mode : values()) {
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
