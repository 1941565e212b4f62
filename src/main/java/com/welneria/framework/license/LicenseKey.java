package com.welneria.framework.license;

/**
 * The licence key in effect, as the build embeds it: the key as entered and, for a floating
 * licence ("FLOAT:"), the key the licence server lent.
 */
public class LicenseKey {

    private final String key;
    private final String originalKey;
    private final boolean registered;

    public LicenseKey(String key, String originalKey, boolean registered) {
        this.key = key;
        this.originalKey = originalKey;
        this.registered = registered;
    }

    /**
     * The key as entered; "FLOAT:" for a floating licence.
     */
    public String getKey() {
        return key;
    }

    /**
     * The key lent by the licence server for a floating licence, else the key itself.
     */
    public String getOriginalKey() {
        return originalKey;
    }

    /**
     * Whether no valid key is in effect.
     */
    public boolean isUnregistered() {
        return !registered;
    }
}
