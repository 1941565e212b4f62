package com.welneria.common.java.jdk;

import com.welneria.framework.util.KeyedEnum;

/**
 * Which Java the project's code is edited and compiled against: a configured JDK, or the JRE the
 * IDE itself runs with.
 */
public enum JdkMode implements KeyedEnum {
    JDK("jdk", "A configured JDK"),
    RUNTIME_JRE("runtimeJre", "The JRE of the IDE");

    private final String key;
    private final String description;

    JdkMode(String key, String description) {
        this.key = key;
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public Enum[] getEnumValues() {
        return values();
    }

    @Override
    public String toString() {
        return description;
    }
}
