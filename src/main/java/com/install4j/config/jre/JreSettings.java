/*
 * Extends the included JRE with a bundle type, a download URL, and flags for sharing, direct
 * download and install-only-if-necessary. Each fires a property change when set and is stored
 * after the IncludedJre values. The bundle type decides both isBundled and isExternal, and the
 * external download URL is the JRE URL.
 */
package com.install4j.config.jre;

import com.app.splash.ConfigContext;

import org.jdom.Element;

public class JreSettings extends IncludedJre {

    /**
     * A bundle type of 1 makes the settings bundled and 2 makes them external; any other value
     * makes both isBundled and isExternal false.
     */
    public static final int TYPE_BUNDLED  = 1;
    public static final int TYPE_DOWNLOAD = 2;

    public static final String KEY_BUNDLE_TYPE              = "bundleType";
    public static final String KEY_JRE_URL                  = "jreURL";
    public static final String KEY_JRE_SHARED               = "jreShared";
    public static final String KEY_DIRECT_DOWNLOAD          = "directDownload";
    public static final String KEY_INSTALL_ONLY_IF_NECESSARY = "installOnlyIfNecessary";

    private int bundleType = TYPE_BUNDLED;
    private String jreURL = "";
    private boolean jreShared = false;
    private boolean directDownload = false;
    /**
     * This has no initializer, so it starts false like the other flags.
     */
    private boolean installOnlyIfNecessary;

    public JreSettings(ConfigContext context) {
        super(context);
    }

    @Override
    public boolean isDirectDownload() {
        return directDownload;
    }

    public void setDirectDownload(boolean directDownload) {
        firePropertyChange(KEY_DIRECT_DOWNLOAD, this.directDownload, directDownload);
        this.directDownload = directDownload;
    }

    public int getBundleType() {
        return bundleType;
    }

    public void setBundleType(int bundleType) {
        firePropertyChange(KEY_BUNDLE_TYPE, this.bundleType, bundleType);
        this.bundleType = bundleType;
    }

    public String getJreURL(boolean resolve) {
        return resolve(jreURL, resolve);
    }

    public void setJreURL(String jreURL) {
        firePropertyChange(KEY_JRE_URL, this.jreURL, jreURL);
        this.jreURL = jreURL;
    }

    public boolean isJreShared() {
        return jreShared;
    }

    public void setJreShared(boolean jreShared) {
        firePropertyChange(KEY_JRE_SHARED, this.jreShared, jreShared);
        this.jreShared = jreShared;
    }

    /**
     * A dynamic bundle is downloaded from jreURL instead of being distributed with the media file.
     */
    @Override
    public boolean isExternal() {
        return bundleType == TYPE_DOWNLOAD;
    }

    @Override
    public String getExternalDownloadUrl(boolean resolve) {
        // Where IncludedJre returns "", this returns the JRE URL, resolved when asked, whatever
        // the bundle type.
        return getJreURL(resolve);
    }

    @Override
    public boolean isInstallOnlyIfNecessary() {
        return installOnlyIfNecessary;
    }

    public void setInstallOnlyIfNecessary(boolean installOnlyIfNecessary) {
        firePropertyChange(KEY_INSTALL_ONLY_IF_NECESSARY, this.installOnlyIfNecessary, installOnlyIfNecessary);
        this.installOnlyIfNecessary = installOnlyIfNecessary;
    }

    @Override
    public void writeXml(Element element) {
        super.writeXml(element);
        writeInt(element, KEY_BUNDLE_TYPE, bundleType);
        writeString(element, KEY_JRE_URL, jreURL);
        writeBoolean(element, KEY_JRE_SHARED, jreShared);
        writeBoolean(element, KEY_DIRECT_DOWNLOAD, directDownload);
        writeBoolean(element, KEY_INSTALL_ONLY_IF_NECESSARY, installOnlyIfNecessary);
    }

    @Override
    public void readXml(Element element) {
        super.readXml(element);
        // Each entry falls back to its current value when absent, so a new object read from an
        // element without a bundle type stays at TYPE_BUNDLED.
        bundleType = readInt(element, KEY_BUNDLE_TYPE, bundleType);
        jreURL = readString(element, KEY_JRE_URL, jreURL);
        jreShared = readBoolean(element, KEY_JRE_SHARED, jreShared);
        directDownload = readBoolean(element, KEY_DIRECT_DOWNLOAD, directDownload);
        installOnlyIfNecessary = readBoolean(element, KEY_INSTALL_ONLY_IF_NECESSARY, installOnlyIfNecessary);
    }

    @Override
    public boolean isBundled() {
        // This overrides IncludedJre's constant true, so the download bundle type counts as not
        // bundled.
        return bundleType == TYPE_BUNDLED;
    }
}
