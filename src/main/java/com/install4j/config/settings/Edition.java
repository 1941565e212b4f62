/*
 * Names the two product editions, each with a display label returned by toString and a short value
 * returned by getValue.
 */
package com.install4j.config.settings;

enum Edition {
    MULTI_PLATFORM("Multi-Platform Edition", "multi"),
    WINDOWS("Windows Edition", "windows");

    private String label;
    private String value;

    private Edition(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public String toString() {
        return this.label;
    }
}
