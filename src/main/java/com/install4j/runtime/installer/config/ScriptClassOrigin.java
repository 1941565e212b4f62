package com.install4j.runtime.installer.config;

import java.io.Serializable;

/**
 * Where the class compiled from a script comes from: the bean, its type, the script property and
 * the screen that contains the bean. The builder lists these in the installer configuration so
 * that errors in scripts can be reported against the project.
 */
public class ScriptClassOrigin implements Serializable {

    private final String className;
    private final String beanType;
    private final String beanName;
    private final String propertyName;
    private final String parentScreen;

    public ScriptClassOrigin(String className, String beanType, String beanName, String propertyName, String parentScreen) {
        this.className = className;
        this.beanType = beanType;
        this.beanName = beanName;
        this.propertyName = propertyName;
        this.parentScreen = parentScreen;
    }

    public String getClassName() {
        return className;
    }

    public String getBeanType() {
        return beanType;
    }

    public String getBeanName() {
        return beanName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getParentScreen() {
        return parentScreen;
    }

    public String toString() {
        return beanType + " \"" + beanName + "\", property " + propertyName;
    }
}
