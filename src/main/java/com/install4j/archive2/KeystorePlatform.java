/*
 * Lists the keystore platforms. Each pairs a display name, also used by toString, with a
 * command-line option and a property name for that platform's keystore password.
 */
package com.install4j.archive2;

public enum KeystorePlatform {
    WINDOWS("Windows", "--win-keystore-password", "winKeystorePassword"),
    MACOS("Mac OS", "--mac-keystore-password", "macKeystorePassword");

    private String displayName, keystoreOption, propertyName;

    KeystorePlatform(String displayName, String keystoreOption, String propertyName) {
        this.displayName = displayName;
        this.keystoreOption = keystoreOption;
        this.propertyName = propertyName;
    }

    @Override
    public String toString() {
        return displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getKeystoreOption() {
        return keystoreOption;
    }

    public String getPropertyName() {
        return propertyName;
    }
}
