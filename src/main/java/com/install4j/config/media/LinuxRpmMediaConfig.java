/*
 * Configures a Linux RPM media file with an operating system and architecture pair on top of the
 * Unix settings from UnixMediaConfig, and hands itself to RpmInstaller to build it. Both values
 * are stored as given, resolved on read with the caller's flag, and saved as the os and arch
 * attributes after the inherited ones.
 */
package com.install4j.config.media;

import com.install4j.media.LauncherCompiler;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.script2.RpmInstaller;
import com.app.splash.ConfigContext;

import org.jdom.Element;

public class LinuxRpmMediaConfig
    extends UnixMediaConfig
{
    public static final String LINUX_RPM = "linuxRPM";

    private static final String DISPLAY_NAME = "Linux RPM";
    public static final String OS = "os";
    public static final String ARCH = "arch";

    private String os;
    private String arch;

    public LinuxRpmMediaConfig(ConfigContext s)
    {
        super(s, LINUX_RPM);
        // Unlike the Deb configuration's empty fields, these start with concrete values, linux and
        // i386, so a new configuration has both set before any file is loaded.
        os = "linux";
        arch = "i386";
    }

    @Override
    public void initName()
    {
        setName(DISPLAY_NAME);
    }

    public String getOs(boolean e)
    {
        return resolve(os, e);
    }

    public String getArch(boolean e)
    {
        return resolve(arch, e);
    }

    public void setOs(String os)
    {
        firePropertyChange(OS, this.os, os);
        this.os = os;
    }

    public void setArch(String arch)
    {
        firePropertyChange(ARCH, this.arch, arch);
        this.arch = arch;
    }

    @Override
    public LauncherCompiler createBuilder(MediaFileBuilder2 mediaFileBuilder2)
    {
        return new RpmInstaller(this, mediaFileBuilder2);
    }

    @Override
    protected void writeAttributes(Element parentNode)
    {
        super.writeAttributes(parentNode);
        writeString(parentNode, OS, os);
        writeString(parentNode, ARCH, arch);
    }

    @Override
    protected void readAttributes(Element ise) {
        super.readAttributes(ise);
        os = readString(ise, OS, os);
        arch = readString(ise, ARCH, arch);
    }
}
