/*
 * Holds the general settings of a launcher configuration: the application name, the base directory
 * and a LanguageConfig that shares the same context. They are read from and written to one
 * "application" element, with the language settings nested inside it. Setters report changes
 * through ConfigBase, which fires only when a value actually differs and then marks the
 * configuration as modified.
 */
package com.app.splash;

import com.torsara.config.LanguageConfig;

import java.beans.PropertyChangeListener;

import org.jdom.Element;

/**
 * General settings of a launcher configuration: the application's name, the base directory that
 * relative paths refer to, and the language of the launcher's messages. Stored under an
 * "application" element.
 */
public class ApplicationInfo extends ConfigBase {
    public static final String APPLICATION_NAME_KEY = "name";
    public static final String BASE_DIRECTORY_KEY = "distributionSourceDir";

    private static final String APPLICATION_TAG = "application";

    private String applicationName = "";
    /**
     * Defaults for a new configuration; readXml passes each current value as the default, so these
     * stay when the file lacks them.
     */
    private String baseDirectory = ".";
    private final LanguageConfig localization;

    public ApplicationInfo(ConfigContext context) {
        super(context);
        localization = new LanguageConfig(context);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        super.addPropertyChangeListener(listener);
        // Listeners also go to the language settings, so one listener hears changes from both
        // parts.
        localization.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);
        localization.removePropertyChangeListener(listener);
    }

    public String getApplicationName(boolean resolved) {
        // With resolved true, variables are replaced through the context's value resolver; a null
        // name comes back as null either way.
        return resolve(applicationName, resolved);
    }

    public void setApplicationName(String applicationName) {
        String oldApplicationName = this.applicationName;
        this.applicationName = applicationName;
        firePropertyChange(APPLICATION_NAME_KEY, oldApplicationName, applicationName);
    }

    /**
     * The base directory as stored; a relative one is relative to the configuration file.
     */
    public String getBaseDirectory() {
        return baseDirectory;
    }

    public void setBaseDirectory(String baseDirectory) {
        String oldBaseDirectory = this.baseDirectory;
        this.baseDirectory = baseDirectory;
        firePropertyChange(BASE_DIRECTORY_KEY, oldBaseDirectory, baseDirectory);
    }

    public LanguageConfig getLocalization() {
        return localization;
    }

    @Override
    public void writeXml(Element element) {
        Element applicationElement = new Element(APPLICATION_TAG);
        writeString(applicationElement, APPLICATION_NAME_KEY, applicationName);
        writePath(applicationElement, BASE_DIRECTORY_KEY, baseDirectory);
        // The language settings are nested in the application element, which is where readXml
        // looks for them.
        localization.writeXml(applicationElement);
        element.addContent(applicationElement);
    }

    @Override
    public void readXml(Element element) {
        Element applicationElement = element.getChild(APPLICATION_TAG);
        if (applicationElement == null) {
            // Without an application element, every setting keeps its value, including the
            // language settings.
            return;
        }
        applicationName = readString(applicationElement, APPLICATION_NAME_KEY, applicationName);
        baseDirectory = readPath(applicationElement, BASE_DIRECTORY_KEY, baseDirectory);
        localization.readXml(applicationElement);
    }
}
