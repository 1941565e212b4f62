package com.install4j.runtime.installer;

/**
 * Main class of the uninstaller that an installation contains. The builder refers to it by name:
 * the uninstaller launcher starts it, and the runtime jar keeps it.
 */
public class Uninstaller {

    private Uninstaller() {
    }
}
