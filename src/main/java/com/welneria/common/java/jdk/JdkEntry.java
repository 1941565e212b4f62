package com.welneria.common.java.jdk;

/**
 * One configured JDK as it is read: its home directory, version and javadoc location.
 */
public interface JdkEntry {
    /**
     * The path that identifies the entry in a selection.
     */
    String getJavaHomePath();

    String getJavaHome();

    String getVersion();

    String getJavadocDirectory();

    boolean isJreOnly();
}
