/*
 * Configures a macOS folder archive media file produced by MacTarballBuilder. It extends
 * InstallerMediaConfig directly and has no content-file options and no attributes of its own, so
 * saving and loading cover only inherited fields. The platform is macos and the JRE source is an
 * AppleJreSource.
 */
package com.install4j.config.media;

import com.install4j.config.jre.AppleJreSource;
import com.install4j.config.jre.JreSource;
import com.install4j.macos.MacTarballBuilder;
import com.install4j.media.LauncherCompiler;
import com.install4j.media.MediaFileBuilder2;
import com.app.splash.ConfigContext;

public class MacOsFolderArchiveConfig
    extends InstallerMediaConfig
{
    public static final String MACOS_FOLDER_ARCHIVE = "macosFolderArchive";

    private static final String DISPLAY_NAME = "Mac OS X Folder Archive";

    public MacOsFolderArchiveConfig(ConfigContext s)
    {
        super(s, MACOS_FOLDER_ARCHIVE);
    }

    @Override
    public void initName()
    {
        setName(DISPLAY_NAME);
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
        return new MacTarballBuilder(this, mediaFileBuilder2);
    }
}
