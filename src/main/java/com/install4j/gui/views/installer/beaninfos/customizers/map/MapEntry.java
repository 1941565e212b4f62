/*
 * Mutable pair of strings that backs one table row and is the unit copied between the edited map
 * and the table.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.map;

public class MapEntry {
    private String key;
    private String value;

    public MapEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Starting both fields as empty strings lets a newly added row be compared with equals and
     * trimmed during validation without a null check.
     */
    public MapEntry() {
        this.value = "";
        this.key = "";
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "MapEntry{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
