/*
 * Configures a Unix archive media file built by TarGzMedia. It extends InstallerMediaConfig
 * directly, so it has neither content-file options nor the script fragments of UnixMediaConfig.
 * Only the platform unix, the IncludedJre source and the display name are set here.
 */
package com.install4j.config.media;

import com.install4j.config.jre.IncludedJre;
import com.install4j.config.jre.JreSource;
import com.install4j.media.LauncherCompiler;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.script2.TarGzMedia;
import com.app.splash.ConfigContext;

public class UnixArchiveConfig
    extends InstallerMediaConfig
{
    public static final String UNIX_ARCHIVE = "unixArchive";

    private static final String DISPLAY_NAME = "Unix Archive";

    public UnixArchiveConfig(ConfigContext s)
    {
        super(s, UNIX_ARCHIVE);
    }

    @Override
    public void initName()
    {
        setName(DISPLAY_NAME);
    }

    @Override
    public String getPlatform()
    {
        return "unix";
    }

    @Override
    public JreSource createSettings()
    {
        return new IncludedJre(getContext());
    }

    @Override
    public LauncherCompiler createBuilder(MediaFileBuilder2 mediaFileBuilder2)
    {
        return new TarGzMedia(this, mediaFileBuilder2);
    }
}
