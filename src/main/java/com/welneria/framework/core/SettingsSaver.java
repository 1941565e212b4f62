package com.welneria.framework.core;

/**
 * Writes the program's global settings, e.g. after the user has changed them in the GUI.
 */
public interface SettingsSaver {

    void run();
}
