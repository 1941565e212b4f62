package com.install4j.runtime.launcher;

/**
 * Class that the launchers of macOS application bundles start. The builder names it in the
 * Info.plist of a bundle and keeps it in the runtime jar.
 */
public class MacLauncher {

    private MacLauncher() {
    }
}
