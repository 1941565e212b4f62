/*
 * Lists the value types a typed variable can have, each with a display name, a Java value class, a
 * suffix appended to variable keys and a default value string. UNDEFINED has neither class nor
 * suffix. The three-argument constructor gives an empty default, so only INTEGER and LONG default
 * to "0".
 */
package com.install4j.config.variable;

import com.welneria.framework.util.KeyedEnum;

import java.util.Locale;

public enum VariableValueType implements KeyedEnum {
    UNDEFINED("Undefined", null, null),
    STRING("String", String.class, ""),
    INTEGER("Integer", Integer.class, "$Integer", "0"),
    LONG("Long", Long.class, "$Long", "0"),
    BOOLEAN("Boolean", Boolean.class, "$Boolean"),
    STRING_ARRAY("String array", String[].class, "$StringArray"),
    INT_ARRAY("Int array", int[].class, "$IntArray");

    private String displayName;
    private Class valueClass;
    private String keySuffix;
    private String defaultValue;

    VariableValueType(String displayName, Class valueClass, String keySuffix) {
        this(displayName, valueClass, keySuffix, "");
    }

    VariableValueType(String displayName, Class valueClass, String keySuffix, String defaultValue) {
        this.displayName = displayName;
        this.valueClass = valueClass;
        this.keySuffix = keySuffix;
        this.defaultValue = defaultValue;
    }

    @Override
    public String getKey() {
        // Lower-cases with the English locale, so STRING_ARRAY gives string_array whatever the
        // default locale's casing rules are.
        return name().toLowerCase(Locale.ENGLISH);
    }

    public VariableValueType[] copyValues() {
        // values() returns a new array on every call.
        return values();
    }

    public Class getValueClass() {
        return valueClass;
    }

    public String getKeySuffix() {
        return keySuffix;
    }

    @Override
    public String toString() {
        return displayName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Enum[] getEnumValues() {
        return copyValues();
    }
}
