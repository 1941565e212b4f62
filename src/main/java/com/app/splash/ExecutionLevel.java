/*
 * Enumerates the three execution levels an executable can request. Each constant pairs a key
 * string, returned by getKey, with a readable description returned by toString, and getEnumValues
 * exposes every constant through KeyedEnum.
 */
package com.app.splash;

import com.welneria.framework.util.KeyedEnum;

public enum ExecutionLevel implements KeyedEnum {
    AS_INVOKER("asInvoker", "As invoker"),
    HIGHEST_AVAILABLE("highestAvailable", "Highest available"),
    REQUIRE_ADMINISTRATOR("requireAdministrator", "Require administrator");

    private String description;
    private String key;

    private ExecutionLevel(String key, String description) {
        this.key = key;
        this.description = description;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    public ExecutionLevel[] getValues() {
        return ExecutionLevel.values();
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
