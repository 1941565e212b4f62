/*
 * Lists the JRE bitness choices for a media file, each with a readable description from toString
 * and a short key from getKey. For example, ONLY_64 gives 64-bit only and 64.
 */
package com.install4j.config.media;

import com.welneria.framework.util.KeyedEnum;

public enum JreBitType
        implements KeyedEnum
{
    ALL("32-bit or 64-bit", "all"),
    ONLY_32("32-bit only", "32"),
    ONLY_64("64-bit only", "64");

    /**
     * Takes the description first and the key second.
     */
    private JreBitType(String description, String value)
    {
        this.description = description;
        this.value = value;
    }

    private String description;
    private String value;

    @Override
    public String getKey()
    {
        return value;
    }

    public JreBitType[] getValues()
    {
        return values();
    }

    @Override
    public String toString()
    {
        return description;
    }

    @Override
    public Enum[] getEnumValues()
    {
        return getValues();
    }
}
