package com.welneria.common.java.jdk;

/**
 * Which Java the project's code is edited and compiled against: a configured JDK, or the JRE the
 * IDE itself runs with.
 */
public enum JdkMode {
    JDK("A configured JDK"),
    RUNTIME_JRE("The JRE of the IDE");

    private final String description;

    JdkMode(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
