/*
 * Configures a Windows archive media file built by ZipMedia from the common installer settings.
 * Its platform is windows, and it reports launchers as unsupported. New configurations start with
 * a 32-bit only JRE bitness instead of ALL.
 */
package com.install4j.config.media;

import com.install4j.archive3.ZipMedia;
import com.install4j.config.jre.IncludedJre;
import com.install4j.config.jre.JreSource;
import com.install4j.media.LauncherCompiler;
import com.install4j.media.MediaFileBuilder2;
import com.app.splash.ConfigContext;

public class WindowsArchiveConfig
    extends InstallerMediaConfig
{
    public static final String WINDOWS_ARCHIVE = "windowsArchive";

    private static final String DISPLAY_NAME = "Windows Archive";

    public WindowsArchiveConfig(ConfigContext s)
    {
        super(s, WINDOWS_ARCHIVE);
    }

    @Override
    public void initName()
    {
        setName(DISPLAY_NAME);
    }

    @Override
    public String getPlatform()
    {
        return "windows";
    }

    @Override
    public JreSource createSettings()
    {
        return new IncludedJre(getContext());
    }

    @Override
    public boolean supportsLaunchers()
    {
        return false;
    }

    @Override
    public LauncherCompiler createBuilder(MediaFileBuilder2 mediaFileBuilder2)
    {
        return new ZipMedia(this, mediaFileBuilder2);
    }

    @Override
    protected JreBitType getDefaultJreBitType()
    {
        // Called once from the base constructor, so it sets only the starting value. A loaded
        // file's jreBitType attribute replaces it later in readAttributes.
        return JreBitType.ONLY_32;
    }
}
