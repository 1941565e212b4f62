/*
 * Lists the three launch modes an application config can hold, each with a label from toString and
 * a key from getKey; ApplicationConfig persists the chosen mode with writeEnum and readEnum.
 */
package com.install4j.config.beans;

import com.welneria.framework.util.KeyedEnum;

public enum LaunchMode implements KeyedEnum {
    STARTUP_SYNC("Blocking at startup", "startupSync"),
    STARTUP_ASNYC("Non-blocking at startup", "startupAsync"),
    FIRST_WINDOW("When first window is shown", "startupFirstWindow");

    private String key;
    private String label;

    LaunchMode(String label, String key) {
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

    public LaunchMode[] getValues() {
        return LaunchMode.values();
    }

    @Override
    public Enum[] getEnumValues() {
        return getValues();
    }
}
