package com.welneria.common.java.jdk;

import java.beans.PropertyChangeListener;

/**
 * A project's choice of JDK: the selected entry is stored by its Java home path (getJdkName).
 */
public interface JdkSelection {
    String getJdkName();

    String getJdkQualifier();

    /**
     * null clears the selection.
     */
    void setSelectedJdk(JdkEntry jdk);

    /**
     * The lowest Java version the project's code must run on, e.g. "1.5"; empty for none.
     */
    String getMinimumJavaVersion();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
