/*
 * Configures a macOS single bundle archive built by MacSingleBundleArchive. It extends
 * InstallerMediaConfig directly, so it has no content-file settings. Because it implements
 * LauncherIdHolder, the base class skips the excluded-launchers list, and this class saves a
 * single launcher id in its place. The platform is macos and the JRE source is an AppleJreSource.
 */
package com.install4j.config.media;

import com.install4j.config.jre.AppleJreSource;
import com.install4j.config.jre.JreSource;
import com.install4j.macos.MacSingleBundleArchive;
import com.install4j.media.LauncherCompiler;
import com.install4j.media.MediaFileBuilder2;
import com.app.splash.ConfigContext;

import org.jdom.Element;

public class MacOsArchiveConfig
    extends InstallerMediaConfig
    implements LauncherIdHolder
{
    public static final String MACOS_ARCHIVE = "macosArchive";

    private static final String DISPLAY_NAME = "Mac OS X Single Bundle Archive";

    private String launcherId;

    public MacOsArchiveConfig(ConfigContext s)
    {
        super(s, MACOS_ARCHIVE);
        // Starts empty rather than null, so writeAttributes always has a string to save.
        this.launcherId = "";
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
    public String getPlatform()
    {
        return "macos";
    }

    @Override
    public JreSource createSettings()
    {
        return new AppleJreSource(getContext());
    }

    @Override
    public LauncherCompiler createBuilder(MediaFileBuilder2 mediaFileBuilder2)
    {
        return new MacSingleBundleArchive(this, mediaFileBuilder2);
    }

    @Override
    protected void readAttributes(Element ise)
    {
        super.readAttributes(ise);
        // Read after all base attributes, mirroring writeAttributes below.
        launcherId = readString(ise, LAUNCHER_ID, launcherId);
    }

    @Override
    protected void writeAttributes(Element parentNode)
    {
        super.writeAttributes(parentNode);
        writeString(parentNode, LAUNCHER_ID, launcherId);
    }
}
