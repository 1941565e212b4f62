/*
 * Enumerates how an action's privileges are chosen: inherit from the parent, do not elevate, or
 * elevate to the maximum available. Each constant pairs a display label with a string key and a
 * numeric level.
 */
package com.install4j.config.beans;

import com.welneria.framework.util.KeyedEnum;

public enum ElevationType implements KeyedEnum {

    INHERIT("Inherit from parent", "inherit", 1),
    NONE("Do not elevate", "none", 2),
    ELEVATE("Elevate to maximum available privileges", "elevated", 3);

    private String label;
    private String key;
    private int level;

    /**
     * Scans the three constants in order. An unknown level such as 0 or 4 returns null, so callers
     * must handle a missing match.
     */
    public static ElevationType fromLevel(int level) {
        for (ElevationType elevationType : values()) {
            if (elevationType.level == level)
                return elevationType;
        }
        return null;
    }

    ElevationType(String name, String key, int level) {
        this.label = name;
        this.key = key;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public String getKey() {
        return key;
    }

    public ElevationType[] getAll() {
        return values();
    }

    @Override
    public Enum[] getEnumValues() {
        return getAll();
    }
}
