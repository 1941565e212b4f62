/*
 * Shared base for the macOS folder and bundle configurations. It fixes the platform as macos and
 * creates AppleJreSettings as the JRE source during base construction.
 */
package com.install4j.config.media;

import com.app.splash.ConfigContext;
import com.install4j.config.jre.AppleJreSettings;
import com.install4j.config.jre.JreSource;

public abstract class MacOsMediaConfig extends ContentMediaConfig
{
    protected MacOsMediaConfig(ConfigContext s, String name)
    {
        super(s, name);
    }

    @Override
    public String getPlatform()
    {
        return "macos";
    }

    @Override
    public JreSource createSettings()
    {
        return new AppleJreSettings(getContext());
    }
}
