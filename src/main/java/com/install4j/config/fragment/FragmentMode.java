/*
 * Lists the three custom fragment modes; toString gives each mode's display label and getKey its
 * code, "1" to "3", while getModes and getEnumValues both return all constants in declaration
 * order.
 */
package com.install4j.config.fragment;

import com.welneria.framework.util.KeyedEnum;

public enum FragmentMode implements KeyedEnum {
    NONE("No custom fragment", "1"),
    FILE("Custom fragment from file:", "2"),
    DIRECT("Direct entry:", "3");

    private String label;
    private String code;

    private FragmentMode(String label, String code) {
        this.label = label;
        this.code = code;
    }

    @Override
    public String getKey() {
        return code;
    }

    public FragmentMode[] getModes() {
        return values();
    }

    @Override
    public String toString() {
        return this.label;
    }

    @Override
    public Enum[] getEnumValues() {
        return getModes();
    }

}
