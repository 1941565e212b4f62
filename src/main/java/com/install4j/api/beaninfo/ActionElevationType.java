package com.install4j.api.beaninfo;

/**
 * Elevation wish of an action as declared by its bean info. The ids match the levels of
 * {@code com.install4j.config.beans.ElevationType}.
 */
public enum ActionElevationType {
    INHERIT(1),
    NONE(2),
    ELEVATE(3);

    private final int id;

    ActionElevationType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
