/*
 * Lists the three ways a media file can ship its content files, each with a short key from getKey
 * and a readable description from toString.
 */
package com.install4j.config.media;

import com.welneria.framework.util.KeyedEnum;

public enum ContentFilesType
    implements KeyedEnum
{
    INTERNAL("1", "included in media file"),
    EXTERNAL("2", "external"),
    DOWNLOADABLE("3", "downloadable");

    /**
     * Takes the key first and the description second, the opposite order to JreBitType.
     */
    private ContentFilesType(String value, String description)
    {
        this.value = value;
        this.description = description;
    }

    private String value;
    private String description;

    @Override
    public String getKey()
    {
        return value;
    }

    public ContentFilesType[] getValues()
    {
        return values();
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public Enum[] getEnumValues() {
        return getValues();
    }

}
