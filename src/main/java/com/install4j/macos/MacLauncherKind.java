/*
 * Chooses the stub, Info.plist layout and extra files MacAppBundleWriter produces.
 */
package com.install4j.macos;

public enum MacLauncherKind {
    APPLE, ORACLE_INSTALLER, ORACLE_LAUNCHER
}
