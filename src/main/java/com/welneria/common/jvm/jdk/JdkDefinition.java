package com.welneria.common.jvm.jdk;

import com.welneria.common.java.jdk.JdkEntry;

/**
 * A JDK entry that can be edited, as the JDK configuration dialog creates and changes it.
 */
public interface JdkDefinition extends JdkEntry {
    /**
     * The name that identifies the entry, read back as its Java home path.
     */
    void setName(String name);

    void setJavaHome(String javaHome);

    void setVersion(String version);

    void setJavadocDirectory(String javadocDirectory);

    void setJreOnly(boolean jreOnly);
}
