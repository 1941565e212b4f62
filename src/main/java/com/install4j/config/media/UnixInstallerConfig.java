/*
 * Configures a Unix installer media file built by UnixScriptMedia. It combines the content-file
 * options of ContentMediaConfig with one installer script fragment exposed through ScriptProvider.
 * The fragment is created once and never replaced, so path remapping and XML loading update it in
 * place. It is saved inside its own installerScript element after all inherited data.
 */
package com.install4j.config.media;

import com.install4j.config.fragment.CustomFragment;
import com.install4j.config.jre.JreSettings;
import com.install4j.config.jre.JreSource;
import com.install4j.media.LauncherCompiler;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.script2.UnixScriptMedia;
import com.app.splash.ConfigContext;

import java.io.File;

import org.jdom.Element;

public class UnixInstallerConfig
    extends ContentMediaConfig
    implements ScriptProvider
{
    public static final String UNIX_INSTALLER = "unixInstaller";

    private static final String INSTALLER_SCRIPT = "installerScript";
    private static final String DISPLAY_NAME = "Unix Installer";

    private CustomFragment installerScript;

    public UnixInstallerConfig(ConfigContext s)
    {
        super(s, UNIX_INSTALLER);
        installerScript = new CustomFragment(getContext());
    }

    @Override
    public LauncherCompiler createBuilder(MediaFileBuilder2 mediaFileBuilder2)
    {
        return new UnixScriptMedia(this, mediaFileBuilder2);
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
        // Uses JreSettings, where the other Unix configurations use IncludedJre.
        return new JreSettings(getContext());
    }

    @Override
    public CustomFragment getInstallerScript()
    {
        return installerScript;
    }

    @Override
    public void remapPaths(File baseDirBefore, File baseDirAfter)
    {
        super.remapPaths(baseDirBefore, baseDirAfter);
        // The fragment has its own remapPaths, called after the inherited settings are remapped.
        installerScript.remapPaths(baseDirBefore, baseDirAfter);
    }

    @Override
    protected void writeAttributes(Element parentNode)
    {
        super.writeAttributes(parentNode);
        Element installerScriptNode = new Element(INSTALLER_SCRIPT);
        installerScript.writeXml(installerScriptNode);
        parentNode.addContent(installerScriptNode);
    }

    @Override
    protected void readAttributes(Element ise) {
        super.readAttributes(ise);
        Element installerScriptNode = ise.getChild(INSTALLER_SCRIPT);
        // A file without an installerScript element leaves the fragment as constructed.
        if (installerScriptNode != null) {
            installerScript.readXml(installerScriptNode);
        }
    }
}
