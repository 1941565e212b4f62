/*
 * Configures a macOS folder media file built by MacBundleBuilder. It adds one flag, signLaunchers,
 * to the content-file and Apple JRE settings inherited through MacOsMediaConfig. The flag starts
 * false, fires a change event when set, and is saved as an attribute after the inherited data.
 */
package com.install4j.config.media;

import com.install4j.macos.MacBundleBuilder;
import com.install4j.media.LauncherCompiler;
import com.install4j.media.MediaFileBuilder2;
import com.app.splash.ConfigContext;

import org.jdom.Element;

public class MacOsFolderConfig
    extends MacOsMediaConfig
{
    public static final String MACOS_FOLDER = "macosFolder";

    private static final String DISPLAY_NAME = "Mac OS X Folder";
    public static final String SIGN_LAUNCHERS = "signLaunchers";

    private boolean signLaunchers;

    public MacOsFolderConfig(ConfigContext s)
    {
        super(s, MACOS_FOLDER);
        this.signLaunchers = false;
    }

    @Override
    public LauncherCompiler createBuilder(MediaFileBuilder2 mediaFileBuilder2)
    {
        return new MacBundleBuilder(this, mediaFileBuilder2);
    }

    @Override
    public void initName()
    {
        setName(DISPLAY_NAME);
    }

    public boolean isSignLaunchers()
    {
        return signLaunchers;
    }

    public void setSignLaunchers(boolean signLaunchers)
    {
        // The event goes out before the field changes, so a listener reading isSignLaunchers
        // during it still gets the old value.
        firePropertyChange(SIGN_LAUNCHERS, this.signLaunchers, signLaunchers);
        this.signLaunchers = signLaunchers;
    }

    @Override
    protected void readAttributes(Element ise)
    {
        super.readAttributes(ise);
        signLaunchers = readBoolean(ise, SIGN_LAUNCHERS, signLaunchers);
    }

    @Override
    protected void writeAttributes(Element parentNode)
    {
        super.writeAttributes(parentNode);
        writeBoolean(parentNode, SIGN_LAUNCHERS, signLaunchers);
    }

}
