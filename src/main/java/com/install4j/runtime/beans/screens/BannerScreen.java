package com.install4j.runtime.beans.screens;

import com.install4j.api.beans.Anchor;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.screens.AbstractInstallerOrUninstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Color;

/**
 * Base class of the screens that show a banner image on the left side.
 */
public abstract class BannerScreen extends AbstractInstallerOrUninstallerScreen implements SystemLoaded {

    private Color bannerBackground;
    private ExternalFile bannerImageFile;
    private Anchor bannerImageAnchor = Anchor.NORTH;

    public Color getBannerBackground() {
        return bannerBackground;
    }

    public void setBannerBackground(Color bannerBackground) {
        this.bannerBackground = bannerBackground;
    }

    public ExternalFile getBannerImageFile() {
        return bannerImageFile;
    }

    public void setBannerImageFile(ExternalFile bannerImageFile) {
        this.bannerImageFile = bannerImageFile;
    }

    public Anchor getBannerImageAnchor() {
        return bannerImageAnchor;
    }

    public void setBannerImageAnchor(Anchor bannerImageAnchor) {
        this.bannerImageAnchor = bannerImageAnchor;
    }

    /**
     * The path of the banner image file, or null if the default banner is used.
     */
    public String getBannerImageFileName() {
        return bannerImageFile == null ? null : bannerImageFile.getPath();
    }
}
