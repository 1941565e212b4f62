package com.install4j.config.media;

import com.install4j.media.LauncherCompiler;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.script2.DebInstaller;
import com.app.splash.ConfigContext;

import org.jdom.Element;

/**
 * Debian package media. It adds compression, package metadata and an optional architecture to the
 * Unix script settings.
 */
public class LinuxDebMediaConfig
    extends UnixMediaConfig
{
    public static final String LINUX_DEB = "linuxDeb";

    private static final String DISPLAY_NAME = "Linux Deb Archive";
    public static final String BZIP = "bzip";
    public static final String DESCRIPTION = "description";
    public static final String DEPENDENCIES = "dependencies";
    public static final String MAINTAINER_EMAIL = "maintainerEmail";
    public static final String ARCHITECTURE_SET = "architectureSet";
    public static final String ARCHITECTURE = "architecture";

    private boolean bzip;
    private String description;
    private String dependencies;
    private String maintainerEmail;
    private boolean architectureSet;
    private String architecture;

    /**
     * bzip is not set here and starts false. The strings start empty, and readAttributes keeps
     * them empty when the XML omits them.
     */
    public LinuxDebMediaConfig(ConfigContext s)
    {
        super(s, LINUX_DEB);
        description = "";
        dependencies = "";
        maintainerEmail = "";
        architectureSet = false;
        architecture = "";
    }

    @Override
    public void initName()
    {
        setName(DISPLAY_NAME);
    }

    public boolean isBzip()
    {
        return bzip;
    }

    public String getMaintainerEmail(boolean e)
    {
        return resolveValue(maintainerEmail, e);
    }

    public String getDependencies(boolean e)
    {
        return resolveValue(dependencies, e);
    }

    public String getDescription(boolean e)
    {
        return resolveValue(description, e);
    }

    public void setBzip(boolean bzip)
    {
        fireBooleanPropertyChange(BZIP, this.bzip, bzip);
        this.bzip = bzip;
    }

    public void setDescription(String description)
    {
        fireStringPropertyChange(DESCRIPTION, this.description, description);
        this.description = description;
    }

    public void setDependencies(String dependencies)
    {
        fireStringPropertyChange(DEPENDENCIES, this.dependencies, dependencies);
        this.dependencies = dependencies;
    }

    public void setMaintainerEmail(String maintainerEmail)
    {
        fireStringPropertyChange(MAINTAINER_EMAIL, this.maintainerEmail, maintainerEmail);
        this.maintainerEmail = maintainerEmail;
    }

    /**
     * architectureSet is a separate flag stored next to architecture. The architecture string is
     * kept and persisted whatever the flag says.
     */
    public boolean isArchitectureSet()
    {
        return architectureSet;
    }

    public void setArchitectureSet(boolean architectureSet)
    {
        fireBooleanPropertyChange(ARCHITECTURE_SET, this.architectureSet, architectureSet);
        this.architectureSet = architectureSet;
    }

    public String getArchitecture(boolean e)
    {
        return resolveValue(architecture, e);
    }

    public void setArchitecture(String architecture)
    {
        fireStringPropertyChange(ARCHITECTURE, this.architecture, architecture);
        this.architecture = architecture;
    }

    /**
     * Building this media file is delegated to DebInstaller.
     */
    @Override
    public LauncherCompiler createBuilder(MediaFileBuilder2 mediaFileBuilder2)
    {
        return new DebInstaller(this, mediaFileBuilder2);
    }

    /**
     * These are written after everything the superclasses write, under the constant attribute
     * names. readAttributes reads the same names with the current field as default, so renaming a
     * constant stops saved values from being read back.
     */
    @Override
    protected void writeAttributes(Element parentNode)
    {
        super.writeAttributes(parentNode);
        setBooleanAttribute(parentNode, BZIP, bzip);
        setStringAttribute(parentNode, DESCRIPTION, description);
        setStringAttribute(parentNode, DEPENDENCIES, dependencies);
        setStringAttribute(parentNode, MAINTAINER_EMAIL, maintainerEmail);
        setBooleanAttribute(parentNode, ARCHITECTURE_SET, architectureSet);
        setStringAttribute(parentNode, ARCHITECTURE, architecture);
    }

    @Override
    protected void readAttributes(Element ise) {
        super.readAttributes(ise);
        bzip = getBooleanAttribute(ise, BZIP, bzip);
        description = getStringAttribute(ise, DESCRIPTION, description);
        dependencies = getStringAttribute(ise, DEPENDENCIES, dependencies);
        maintainerEmail = getStringAttribute(ise, MAINTAINER_EMAIL, maintainerEmail);
        architectureSet = getBooleanAttribute(ise, ARCHITECTURE_SET, architectureSet);
        architecture = getStringAttribute(ise, ARCHITECTURE, architecture);
    }
}
