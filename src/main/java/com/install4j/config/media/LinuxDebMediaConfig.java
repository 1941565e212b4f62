/*
 * Configures a Debian package media file on top of the Unix script fragments and settings from
 * UnixMediaConfig. It adds a description, dependencies, maintainer email, an architecture with a
 * separate flag, and a bzip flag. createBuilder hands the configuration to DebInstaller. Text
 * getters pass the stored text and the caller's flag to resolve. Each public constant serves both
 * as the change event name in its setter and as the attribute key when saving and loading, after
 * the inherited data.
 */
package com.install4j.config.media;

import com.install4j.media.LauncherCompiler;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.script2.DebInstaller;
import com.app.splash.ConfigContext;

import org.jdom.Element;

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

    /**
     * Not set in the constructor, so it starts false as the Java default.
     */
    private boolean bzip;
    private String description;
    private String dependencies;
    private String maintainerEmail;
    /**
     * Stored apart from architecture. The architecture text is kept and saved whatever this flag
     * says.
     */
    private boolean architectureSet;
    private String architecture;

    public LinuxDebMediaConfig(ConfigContext s)
    {
        // LINUX_DEB is the name given to the base class. initName later calls setName with the
        // display text.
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
        return resolve(maintainerEmail, e);
    }

    public String getDependencies(boolean e)
    {
        return resolve(dependencies, e);
    }

    public String getDescription(boolean e)
    {
        return resolve(description, e);
    }

    public void setBzip(boolean bzip)
    {
        firePropertyChange(BZIP, this.bzip, bzip);
        this.bzip = bzip;
    }

    public void setDescription(String description)
    {
        firePropertyChange(DESCRIPTION, this.description, description);
        this.description = description;
    }

    public void setDependencies(String dependencies)
    {
        firePropertyChange(DEPENDENCIES, this.dependencies, dependencies);
        this.dependencies = dependencies;
    }

    public void setMaintainerEmail(String maintainerEmail)
    {
        firePropertyChange(MAINTAINER_EMAIL, this.maintainerEmail, maintainerEmail);
        this.maintainerEmail = maintainerEmail;
    }

    public boolean isArchitectureSet()
    {
        return architectureSet;
    }

    public void setArchitectureSet(boolean architectureSet)
    {
        firePropertyChange(ARCHITECTURE_SET, this.architectureSet, architectureSet);
        this.architectureSet = architectureSet;
    }

    public String getArchitecture(boolean e)
    {
        return resolve(architecture, e);
    }

    public void setArchitecture(String architecture)
    {
        firePropertyChange(ARCHITECTURE, this.architecture, architecture);
        this.architecture = architecture;
    }

    @Override
    public LauncherCompiler createBuilder(MediaFileBuilder2 mediaFileBuilder2)
    {
        // Each call creates a new DebInstaller bound to this configuration and the given builder.
        return new DebInstaller(this, mediaFileBuilder2);
    }

    @Override
    protected void writeAttributes(Element parentNode)
    {
        // The inherited attributes, lists and script fragments are written before the six Deb
        // attributes, and readAttributes follows the same sequence.
        super.writeAttributes(parentNode);
        writeBoolean(parentNode, BZIP, bzip);
        writeString(parentNode, DESCRIPTION, description);
        writeString(parentNode, DEPENDENCIES, dependencies);
        writeString(parentNode, MAINTAINER_EMAIL, maintainerEmail);
        writeBoolean(parentNode, ARCHITECTURE_SET, architectureSet);
        writeString(parentNode, ARCHITECTURE, architecture);
    }

    @Override
    protected void readAttributes(Element ise) {
        super.readAttributes(ise);
        bzip = readBoolean(ise, BZIP, bzip);
        description = readString(ise, DESCRIPTION, description);
        dependencies = readString(ise, DEPENDENCIES, dependencies);
        maintainerEmail = readString(ise, MAINTAINER_EMAIL, maintainerEmail);
        architectureSet = readBoolean(ise, ARCHITECTURE_SET, architectureSet);
        architecture = readString(ise, ARCHITECTURE, architecture);
    }
}
