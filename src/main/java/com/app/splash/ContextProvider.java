package com.app.splash;

/**
 * Gives access to the configuration that something belongs to.
 */
public interface ContextProvider {
    public ConfigContext getContext();
}
