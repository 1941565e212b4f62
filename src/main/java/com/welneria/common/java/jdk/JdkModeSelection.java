package com.welneria.common.java.jdk;

/**
 * Holder of a JDK mode; the value is a JdkMode, passed as Enum so that selectors can be generic.
 */
public interface JdkModeSelection {
    void setJdkModeAsEnum(Enum jdkMode);

    Enum getJdkModeAsEnum();
}
