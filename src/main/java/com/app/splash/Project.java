package com.app.splash;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * A launcher configuration (the launcher builder's project file): general settings, the
 * executable, the Java invocation, the splash screen and the files to bundle.
 */
public class Project extends ConfigContext {
    public static final String ROOT_ELEMENT = "melmedor";
    public static final String FILE_EXTENSION = ".melmedor";
    private static final int FORMAT_VERSION = 1;
    private static final String FILES_ELEMENT = "files";
    private static final String DEFAULT_NAME = "Untitled";

    private final ValueResolver resolver;
    private final ApplicationInfo applicationInfo;
    private final ExecutableConfig executableConfig;
    private final JavaConfig javaConfig;
    private final SplashSettings splashSettings;
    private final FileListConfig fileSettings;

    /**
     * Reads a configuration file; a null file name gives a new configuration.
     */
    public static Project load(String fileName, ValueResolver resolver) throws IOException, JDOMException {
        Project project = new Project(resolver);
        if (fileName != null) {
            project.load(new File(fileName), false);
        }
        return project;
    }

    public Project(ValueResolver resolver) {
        this.resolver = resolver != null ? resolver : new IdentityValueResolver();
        applicationInfo = new ApplicationInfo(this);
        executableConfig = new ExecutableConfig(this);
        javaConfig = new JavaConfig(this);
        splashSettings = new SplashSettings(this);
        fileSettings = new FileListConfig(this);
        setModified(false);
    }

    @Override
    public ValueResolver getEnvironment() {
        return resolver;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public ExecutableConfig getExecutableConfig() {
        return executableConfig;
    }

    public JavaConfig getJavaConfig() {
        return javaConfig;
    }

    public SplashSettings getSplashSettings() {
        return splashSettings;
    }

    public FileListConfig getFileSettings() {
        return fileSettings;
    }

    /**
     * Name of the configuration file, or the default name of a new configuration.
     */
    public String getFileName() {
        return getFile() == null ? DEFAULT_NAME : getFile().getName();
    }

    /**
     * The base directory of the application's files: the general settings' base directory,
     * relative to the directory of the configuration file.
     */
    public File getDistributionDirectory() {
        return resolveFile(applicationInfo.getBaseDirectory());
    }

    /**
     * Takes over all settings of another configuration (through their XML form).
     */
    public void copyFrom(Project other) {
        Element element = new Element(ROOT_ELEMENT);
        other.writeElement(element);
        readFromElement(element);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        super.addPropertyChangeListener(listener);
        applicationInfo.addPropertyChangeListener(listener);
        executableConfig.addPropertyChangeListener(listener);
        javaConfig.addPropertyChangeListener(listener);
        splashSettings.addSplashListener(listener);
        fileSettings.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);
        applicationInfo.removePropertyChangeListener(listener);
        executableConfig.removePropertyChangeListener(listener);
        javaConfig.removePropertyChangeListener(listener);
        splashSettings.removeSplashListener(listener);
        fileSettings.removePropertyChangeListener(listener);
    }

    @Override
    protected String getDefaultName() {
        return DEFAULT_NAME;
    }

    @Override
    protected String getRootElementName() {
        return ROOT_ELEMENT;
    }

    @Override
    protected void readFromElement(Element element) {
        applicationInfo.readXml(element);
        executableConfig.readXml(element);
        javaConfig.readXml(element);
        splashSettings.readXml(element);
        Element filesElement = element.getChild(FILES_ELEMENT);
        if (filesElement != null) {
            fileSettings.readXml(filesElement);
        }
    }

    @Override
    protected void writeElement(Element element) {
        applicationInfo.writeXml(element);
        executableConfig.writeXml(element);
        javaConfig.writeXml(element);
        splashSettings.writeXml(element);
        Element filesElement = new Element(FILES_ELEMENT);
        fileSettings.writeXml(filesElement);
        element.addContent(filesElement);
    }

    @Override
    protected String getVersion() {
        return com.melmedor.MelmedorApplication.versionString;
    }

    @Override
    protected int getFormatVersion() {
        return FORMAT_VERSION;
    }
}
