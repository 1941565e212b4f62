/*
 * Rebases the preset config path: applyToFiles passes it with sourceDir and targetDir to
 * ProjectConfig2.resolvePath and stores the result.
 */
package com.install4j.config;

import com.app.splash.license.DirectoryPresets;

import java.io.File;

public class FileAwareConfig extends DirectoryPresets {
    public FileAwareConfig() {
    }

    public void applyToFiles(File sourceDir, File targetDir) {
        setPresetConfig(ProjectConfig2.resolvePath(getPresetConfig(), sourceDir, targetDir));
    }
}
