/*
 * Enumerates how redirected output is written; each constant carries a display name returned by
 * toString, a key returned by getKey and a suffix.
 */
package com.app.splash;

import com.welneria.framework.util.KeyedEnum;

public enum OutputMode implements KeyedEnum {
    OVERWRITE("Overwrite", "overwrite", ""),
    APPEND("Append", "append", "+");

    private String displayName;
    private String key;
    private String suffix;

    private OutputMode(String displayName, String key, String suffix) {
        this.displayName = displayName;
        this.key = key;
        this.suffix = suffix;
    }

    /**
     * The suffix is empty for OVERWRITE and "+" for APPEND.
     */
    public String getSuffix() {
        return this.suffix;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    public OutputMode[] getValues() {
        return OutputMode.values();
    }

    @Override
    public String toString() {
        return this.displayName;
    }

    @Override
    public Enum[] getEnumValues() {
        return this.getValues();
    }
}
