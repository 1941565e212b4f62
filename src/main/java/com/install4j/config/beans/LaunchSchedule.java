/*
 * Lists the three launch schedules an application config can hold, each with a label from toString
 * and a key from getKey; ApplicationConfig persists the chosen schedule with writeEnum and
 * readEnum.
 */
package com.install4j.config.beans;

import com.welneria.framework.util.KeyedEnum;

public enum LaunchSchedule implements KeyedEnum {
    ALWAYS("Always", "always"),
    UPDATE_SCHEDULE("According to update schedule registry", "updateSchedule"),
    FIRST_RUN("First run of any launcher in archive media file", "firstRun");

    private String key;
    private String label;

    LaunchSchedule(String label, String key) {
        this.label = label;
        this.key = key;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public String getKey() {
        return key;
    }

    public LaunchSchedule[] getValues() {
        return LaunchSchedule.values();
    }

    @Override
    public Enum[] getEnumValues() {
        return getValues();
    }
}
