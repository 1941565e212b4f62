package com.welneria.framework.core;

/**
 * Keeps the application's SettingsSaver, so framework components (editors, dialogs) can have the
 * global settings written after they changed one of them.
 */
public class TextUtils {

    private static SettingsSaver settingsSaver;

    private TextUtils() {
    }

    public static void register(SettingsSaver saver) {
        settingsSaver = saver;
    }

    /**
     * Writes the settings through the registered saver, if there is one.
     */
    public static void saveSettings() {
        if (settingsSaver != null) {
            settingsSaver.run();
        }
    }
}
