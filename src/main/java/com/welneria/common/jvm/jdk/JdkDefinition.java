package com.welneria.common.jvm.jdk;

import com.welneria.common.java.jdk.JdkEntry;

/**
 * A JDK entry that can be edited, as the JDK configuration dialog creates and changes it.
 */
public interface JdkDefinition extends JdkEntry {
    void setJavaHome(String javaHome);

    void setVersion(String version);

    void setJavadocDirectory(String javadocDirectory);

    void setJreOnly(boolean jreOnly);
}
