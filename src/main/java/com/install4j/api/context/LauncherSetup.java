package com.install4j.api.context;

/**
 * A launcher of the installer as it is seen at run time.
 */
public interface LauncherSetup {
}
