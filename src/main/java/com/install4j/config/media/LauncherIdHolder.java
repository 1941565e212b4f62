/*
 * Configurations that keep one launcher id; InstallerMediaConfig then skips excluded launchers.
 */
package com.install4j.config.media;

public interface LauncherIdHolder
{
    public static final String LAUNCHER_ID = "launcherId";

    public String getLauncherId();
    public void setLauncherId(String id);
}
