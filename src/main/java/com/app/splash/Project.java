package com.app.splash;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import com.torsara.config.LocationConfig;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * A launcher configuration (the launcher builder's project file): general settings, the
 * executable, the Java invocation, the splash screen and the files to bundle.
 */
public class Project extends ConfigContext implements JavaRuntimeSettings {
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
    private final JavaLaunchSettings launchSettings;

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
        this(null, null, resolver, null);
    }

    /**
     * A launcher configuration kept inside another configuration (a launcher of an installer
     * project): projectContext supplies the version info's company name and product version,
     * javaSettingsOverride the Java version range and JRE search, and launchSettings the file that
     * relative paths refer to. Each of them may be null.
     */
    public Project(ProjectContext projectContext, JavaSettingsOverride javaSettingsOverride, ValueResolver resolver, JavaLaunchSettings launchSettings) {
        this.resolver = resolver != null ? resolver : new IdentityValueResolver();
        this.launchSettings = launchSettings;
        applicationInfo = new ApplicationInfo(this);
        executableConfig = new ExecutableConfig(this, projectContext);
        javaConfig = new JavaConfig(this, javaSettingsOverride);
        splashSettings = new SplashSettings(this);
        fileSettings = new FileListConfig(this);
        setModified(false);
    }

    /**
     * An embedded configuration has no file of its own; its paths are relative to the file of the
     * configuration that holds it.
     */
    @Override
    public File getFile() {
        if (launchSettings != null && super.getFile() == null) {
            return launchSettings.getFile();
        }
        return super.getFile();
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

    @Override
    public ExecutableConfig getExecutable() {
        return executableConfig;
    }

    @Override
    public JavaConfig getJava() {
        return javaConfig;
    }

    @Override
    public SplashSettings getSplashScreen() {
        return splashSettings;
    }

    /**
     * Sets the application name.
     */
    @Override
    public void setName(String name) {
        applicationInfo.setApplicationName(name);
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
     * Expresses the absolute class path entries that lie inside the distribution directory
     * relative to it, so that they stay valid when the base directory is moved, e.g. to a build's
     * output directory. Entries with variables are left as they are.
     */
    public void normalize() {
        String base = getDistributionDirectory().getAbsolutePath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        for (Iterator it = javaConfig.getJvmSettings().getEntries().iterator(); it.hasNext();) {
            Object entry = it.next();
            if (!(entry instanceof LocationConfig)) {
                continue;
            }
            LocationConfig locationConfig = (LocationConfig) entry;
            String location = locationConfig.getLocation(false);
            if (location.indexOf("${") >= 0 || !new File(location).isAbsolute()) {
                continue;
            }
            String absolute = new File(location).getAbsolutePath();
            if (absolute.startsWith(base)) {
                locationConfig.setLocation(absolute.substring(base.length()));
            } else if (absolute.equals(base.substring(0, base.length() - 1))) {
                locationConfig.setLocation(".");
            }
        }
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
