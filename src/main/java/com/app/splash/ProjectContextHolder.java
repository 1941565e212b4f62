package com.app.splash;

import com.app.splash.license.DirectoryPresets;
import com.app.splash.license.LicenseVerifier;
import com.melmedor.LauncherBase;
import com.melmedor.MelmedorApplication;
import com.welneria.framework.license.LicenseManager;

/**
 * Holds the global settings the launcher builder uses. Inside the installer builder, that
 * program registers its own settings; on its own, the launcher builder loads its settings from
 * ~/.melmedor4 on first use.
 */
public class ProjectContextHolder extends RuntimeType {

    private static final String SETTINGS_ELEMENT = "melmedorSettings";
    private static final String SETTINGS_DIRECTORY = ".melmedor4";

    private static RuntimeType instance;

    public static synchronized void register(RuntimeType settings) {
        instance = settings;
    }

    /**
     * A settings file that cannot be read is reported and the defaults are used.
     */
    public static synchronized RuntimeType getInstance() {
        if (instance == null) {
            ProjectContextHolder settings = new ProjectContextHolder();
            instance = settings;
            try {
                settings.upgradeIfNeeded(!settings.getSettingsFile().exists());
            } catch (Exception e) {
                System.err.println("Cannot read settings file " + settings.getSettingsFile() + ": " + e.getMessage());
            }
        }
        return instance;
    }

    protected ProjectContextHolder() {
    }

    @Override
    protected DirectoryPresets createSettingsFactory() {
        return new DirectoryPresets();
    }

    @Override
    protected String getCommonSettingsName() {
        return SETTINGS_ELEMENT;
    }

    @Override
    protected String getVersion() {
        return MelmedorApplication.versionString;
    }

    @Override
    protected LauncherBase getApplicationContext() {
        return MelmedorApplication.markStart();
    }

    @Override
    protected LicenseManager createLicenseManager() {
        return new LicenseVerifier();
    }

    @Override
    protected String getFileExtension() {
        return SETTINGS_DIRECTORY;
    }
}
