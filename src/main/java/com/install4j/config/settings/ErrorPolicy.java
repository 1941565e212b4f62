/*
 * Lists three ways to react to an error: ignore it, warn and continue, or abort. Each has a
 * display label from toString and a stored key from getKey, and getEnumValues returns every
 * constant.
 */
package com.install4j.config.settings;

import com.welneria.framework.util.KeyedEnum;

public enum ErrorPolicy implements KeyedEnum {
    IGNORE("Ignore", "ignore"),
    WARN("Print a warning and continue ", "warn"),
    ERROR("Raise an error and abort", "error");

    private String label;
    private String value;

    private ErrorPolicy(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String getKey() {
        return this.value;
    }

    public ErrorPolicy[] getValues() {
        return values();
    }

    public String toString() {
        return this.label;
    }

    @Override
    public Enum[] getEnumValues() {
        return getValues();
    }
}
