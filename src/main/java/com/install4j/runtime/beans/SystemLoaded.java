package com.install4j.runtime.beans;

/**
 * Marks the built-in beans. They are loaded by the class loader of the installer builder itself,
 * so they never have to be packaged as extensions and may stay loaded.
 */
public interface SystemLoaded {
}
