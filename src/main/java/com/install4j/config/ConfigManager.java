package com.install4j.config;

import com.install4j.media.BuildOptions;

/**
 * Gives code deep in the build (e.g. the launcher config writers) the options of the build that
 * is running. A build's options register themselves here when they are created.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private BuildOptions settings = new BuildOptions(false, false, false, false, false, false);

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized BuildOptions getSettings() {
        return settings;
    }

    public synchronized void setSettings(BuildOptions settings) {
        this.settings = settings;
    }
}
