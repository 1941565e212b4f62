package com.app.splash;

/**
 * Replaces variables in configuration values. The base knows no variables: a value without
 * variables comes back unchanged, and asking for a variable fails.
 */
public abstract class ValueResolver {

    /**
     * Replaces the variables in value.
     */
    public abstract String resolve(String value) throws SplashException;

    /**
     * Replaces localization keys in value; an undefined key throws.
     */
    public abstract String resolveChecked(String value) throws SplashException;

    /**
     * Replaces the variables in value with backslashes in the replaced values escaped.
     */
    public abstract String resolveStrict(String value) throws SplashException;

    public boolean containsKey(String name) {
        return false;
    }

    /**
     * Returns the value of the variable name; originalValue is the text it occurs in (for
     * messages).
     */
    public String getValue(String originalValue, String name) throws SplashException {
        throw new SplashException((originalValue == null || originalValue.length() == 0 ? "" : "In '" + originalValue + "': ")
                + "the variable '" + name + "' is not defined.");
    }
}
