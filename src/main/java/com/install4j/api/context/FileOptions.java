package com.install4j.api.context;

/**
 * How a single file is installed: what happens when it already exists and when it is removed
 * again by the uninstaller.
 */
public class FileOptions {

    private final OverwriteMode overwriteMode;
    private final UninstallMode uninstallMode;

    public FileOptions(OverwriteMode overwriteMode, UninstallMode uninstallMode) {
        this.overwriteMode = overwriteMode;
        this.uninstallMode = uninstallMode;
    }

    public FileOptions(OverwriteMode overwriteMode) {
        this(overwriteMode, UninstallMode.IF_CREATED);
    }

    public OverwriteMode getOverwriteMode() {
        return overwriteMode;
    }

    public UninstallMode getUninstallMode() {
        return uninstallMode;
    }
}
