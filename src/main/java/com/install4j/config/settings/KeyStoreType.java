/*
 * Lists the two key store formats that can be chosen, each with a display label returned by
 * toString and a short key returned by getKey. getEnumValues exposes all constants through
 * values() for KeyedEnum.
 */
package com.install4j.config.settings;

import com.welneria.framework.util.KeyedEnum;

public enum KeyStoreType implements KeyedEnum {

    PVK_AND_SPC(".pvk and .spc files", "pvkAndSpc"),
    PKCS12(".pkcs12 or .pfx key store file", "pkcs12");

    private String label;
    private String value;

    private KeyStoreType(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String getKey() {
        return this.value;
    }

    public KeyStoreType[] getValues() {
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
