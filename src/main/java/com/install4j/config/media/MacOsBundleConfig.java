/*
 * Configures a macOS single bundle media file built by MacSingleBundleLauncher. Its platform, JRE
 * settings and content-file options come from MacOsMediaConfig. As a LauncherIdHolder it saves one
 * launcher id in place of the excluded-launchers list, which the base class then leaves out.
 */
package com.install4j.config.media;

import com.install4j.macos.MacSingleBundleLauncher;
import com.install4j.media.LauncherCompiler;
import com.install4j.media.MediaFileBuilder2;
import com.app.splash.ConfigContext;

import org.jdom.Element;

public class MacOsBundleConfig
    extends MacOsMediaConfig implements LauncherIdHolder
{
    public static final String MACOS = "macos";

    private static final String DISPLAY_NAME = "Mac OS X Single Bundle";

    private String launcherId;

    public MacOsBundleConfig(ConfigContext s)
    {
        super(s, MACOS);
        // Empty until set. The id is written and read after all inherited attributes and elements.
        this.launcherId = "";
    }

    @Override
    public LauncherCompiler createBuilder(MediaFileBuilder2 mediaFileBuilder2)
    {
        // A new MacSingleBundleLauncher is created on each call.
        return new MacSingleBundleLauncher(this, mediaFileBuilder2);
    }

    @Override
    public void initName()
    {
        setName(DISPLAY_NAME);
    }
    @Override
    public String getLauncherId()
    {
        return launcherId;
    }

    @Override
    public void setLauncherId(String launcherId)
    {
        firePropertyChange(LAUNCHER_ID, this.launcherId, launcherId);
        this.launcherId = launcherId;
    }

    @Override
    protected void readAttributes(Element ise)
    {
        super.readAttributes(ise);
        launcherId = readString(ise, LAUNCHER_ID, launcherId);
    }

    @Override
    protected void writeAttributes(Element parentNode)
    {
        super.writeAttributes(parentNode);
        writeString(parentNode, LAUNCHER_ID, launcherId);
    }
}
