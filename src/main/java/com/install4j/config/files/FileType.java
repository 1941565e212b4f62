/*
 * The kinds of file item, each with a persisted key, a display description and whether the file is
 * executable.
 */
package com.install4j.config.files;

import com.welneria.framework.util.KeyedEnum;

public enum FileType implements KeyedEnum {
    REGULAR("Regular file", "regular", false),
    /**
     * Launchers and installer applications are flagged executable; regular files are not.
     */
    LAUNCHER("Launcher", "launcher", true),
    INSTALLER_APPLICATION("Installer application", "installerApplication", true);

    private String description;
    private String key;
    private boolean executable;

    FileType(String description, String key, boolean executable) {
        this.description = description;
        this.key = key;
        this.executable = executable;
    }

    @Override
    public String getKey() {
        return key;
    }

    public FileType[] getValueArray() {
        return FileType.values();
    }

    @Override
    public String toString() {
        // Returns the description, so string rendering shows it instead of the constant name.
        return description;
    }

    public boolean isExecutable() {
        return executable;
    }

    @Override
    public Enum[] getEnumValues() {
        return getValueArray();
    }
}
