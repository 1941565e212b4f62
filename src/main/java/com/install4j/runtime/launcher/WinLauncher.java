package com.install4j.runtime.launcher;

/**
 * Class that the Windows launchers start. The builder keeps it in the runtime jar.
 */
public class WinLauncher {

    private WinLauncher() {
    }
}
