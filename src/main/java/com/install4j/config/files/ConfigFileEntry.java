package com.install4j.config.files;

import com.install4j.api.context.OverwriteMode;

/**
 * Entry of a file that the build generates (e.g. a launcher's .vmoptions file) rather than one
 * of the distribution tree. It belongs to no project, so all of its modes are its own and none
 * falls back to the project defaults.
 */
public class ConfigFileEntry extends FileEntry {
    private transient boolean generated;

    public ConfigFileEntry(String fileMode, OverwriteMode overwriteMode) {
        super(null, fileMode);
        setOverwriteMode(overwriteMode);
        setOverrideOverwriteMode(true);
        setOverrideUninstallMode(true);
    }

    public boolean isGenerated() {
        return generated;
    }

    public void setGenerated(boolean generated) {
        this.generated = generated;
    }
}
