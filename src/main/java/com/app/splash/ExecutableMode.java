/*
 * Enumerates executable modes, each pairing a key string from getKey with a readable description
 * from toString.
 */
package com.app.splash;

import com.welneria.framework.util.KeyedEnum;

public enum ExecutableMode implements KeyedEnum {
    GUI("1", "GUI application"),
    CONSOLE("2", "Console application"),
    SERVICE("3", "Service"),
    INSTALLER("5", "Installer");

    private String description;
    private String key;

    /**
     * Returns only GUI, CONSOLE and SERVICE, leaving out INSTALLER, whereas getValues and
     * getEnumValues return all four constants.
     */
    public static ExecutableMode[] getSelectableValues() {
        return new ExecutableMode[]{GUI, CONSOLE, SERVICE};
    }

    private ExecutableMode(String key, String description) {
        this.key = key;
        this.description = description;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    public ExecutableMode[] getValues() {
        return ExecutableMode.values();
    }

    @Override
    public String toString() {
        return this.description;
    }

    @Override
    public Enum[] getEnumValues() {
        return this.getValues();
    }
}
