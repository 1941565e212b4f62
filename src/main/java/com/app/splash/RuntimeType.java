package com.app.splash;

import com.app.splash.license.DirectoryPresets;
import com.melmedor.LauncherBase;
import com.welneria.framework.license.LicenseKey;
import com.welneria.framework.license.LicenseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The user's global settings of a program: the licence, the recently opened files and the
 * directory presets, kept in a settings file in a directory of the user's home. Subclasses add
 * their own settings in readElement/writeElement.
 * <p>
 * Like a configuration, it is the registry of the numeric ids of the entries it keeps (as a
 * ProgressReporter): setStatusMessage registers an id that was read, getPercentDone hands out the
 * next free one.
 */
public abstract class RuntimeType implements ProgressReporter {

    private static final String SETTINGS_FILE_NAME = "settings.xml";
    private static final String VERSION_ATTRIBUTE = "version";
    private static final String RECENT_FILES_ELEMENT = "recentFiles";
    private static final String FILE_ELEMENT = "file";
    private static final String PATH_ATTRIBUTE = "path";
    private static final int MAX_RECENT_FILES = 10;

    private LicenseManager licenseManager;
    private DirectoryPresets presets;
    private final List recentFiles = new ArrayList();
    private String loadedVersion;
    private int highestId;

    protected abstract DirectoryPresets createSettingsFactory();

    /**
     * Name of the root element of the settings file.
     */
    protected abstract String getCommonSettingsName();

    protected abstract String getVersion();

    protected abstract LauncherBase getApplicationContext();

    protected abstract LicenseManager createLicenseManager();

    /**
     * Name of the settings directory in the user's home, e.g. ".install4j5".
     */
    protected abstract String getFileExtension();

    public File getSettingsDirectory() {
        return new File(System.getProperty("user.home"), getFileExtension());
    }

    public File getSettingsFile() {
        return new File(getSettingsDirectory(), SETTINGS_FILE_NAME);
    }

    public synchronized LicenseManager getLicenseManager() {
        if (licenseManager == null) {
            licenseManager = createLicenseManager();
        }
        return licenseManager;
    }

    public LicenseKey getLicenseKey() {
        return getLicenseManager().getLicenseKey();
    }

    public DirectoryPresets getPresets() {
        if (presets == null) {
            presets = createSettingsFactory();
        }
        return presets;
    }

    /**
     * Version of the program that wrote the loaded settings; null before loading.
     */
    public String getLoadedVersion() {
        return loadedVersion;
    }

    /**
     * Paths of the recently opened files, the latest first. The list is live.
     */
    public List getRecentFiles() {
        return recentFiles;
    }

    public void addRecentFile(String path) {
        recentFiles.remove(path);
        recentFiles.add(0, path);
        while (recentFiles.size() > MAX_RECENT_FILES) {
            recentFiles.remove(recentFiles.size() - 1);
        }
    }

    public void clearRecentFiles() {
        recentFiles.clear();
    }

    /**
     * Registers an id that is in use; ids that are not numbers are ignored.
     */
    @Override
    public synchronized void setStatusMessage(String id) {
        if (id == null) {
            return;
        }
        try {
            highestId = Math.max(highestId, Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            // not one of the numeric ids
        }
    }

    /**
     * The next free id.
     */
    @Override
    public synchronized int getPercentDone() {
        return ++highestId;
    }

    /**
     * Forgets the registered ids.
     */
    @Override
    public synchronized void finish() {
        highestId = 0;
    }

    /**
     * Loads the settings file unless there is none yet (loadedDefaults), in which case the
     * defaults stay in effect.
     */
    protected void upgradeIfNeeded(boolean loadedDefaults) throws IOException, JDOMException {
        if (!loadedDefaults) {
            load();
        }
    }

    public void load() throws IOException, JDOMException {
        File file = getSettingsFile();
        Element root = new SAXBuilder().build(file).getRootElement();
        if (!root.getName().equals(getCommonSettingsName())) {
            LauncherBase application = getApplicationContext();
            if (application != null) {
                application.onMessage("Ignoring settings file " + file + ": unknown root element " + root.getName(), true);
            }
            return;
        }
        loadedVersion = XmlValues.readString(root, VERSION_ATTRIBUTE, null);
        readElement(root);
    }

    /**
     * Writes the settings file, creating its directory if needed.
     */
    public void store() throws IOException {
        File file = getSettingsFile();
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create settings directory " + dir);
        }
        Element root = new Element(getCommonSettingsName());
        XmlValues.writeString(root, VERSION_ATTRIBUTE, getVersion());
        writeElement(root);
        OutputStream out = new FileOutputStream(file);
        try {
            new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
        } finally {
            out.close();
        }
    }

    protected void writeElement(Element element) {
        getLicenseManager().writeXml(element);
        getPresets().writeXml(element);
        Element recentElement = new Element(RECENT_FILES_ELEMENT);
        for (Iterator it = recentFiles.iterator(); it.hasNext();) {
            Element fileElement = new Element(FILE_ELEMENT);
            XmlValues.writeString(fileElement, PATH_ATTRIBUTE, (String) it.next());
            recentElement.addContent(fileElement);
        }
        element.addContent(recentElement);
    }

    protected void readElement(Element element) {
        getLicenseManager().readXml(element);
        getPresets().readXml(element);
        recentFiles.clear();
        Element recentElement = element.getChild(RECENT_FILES_ELEMENT);
        if (recentElement != null) {
            for (Iterator it = recentElement.getChildren(FILE_ELEMENT).iterator(); it.hasNext();) {
                String path = XmlValues.readString((Element) it.next(), PATH_ATTRIBUTE, null);
                if (path != null && recentFiles.size() < MAX_RECENT_FILES) {
                    recentFiles.add(path);
                }
            }
        }
    }

    protected String readString(Element element, String name, String defaultValue) {
        return XmlValues.readString(element, name, defaultValue);
    }

    protected void writeString(Element element, String name, String value) {
        XmlValues.writeString(element, name, value);
    }

    protected boolean readBoolean(Element element, String name, boolean defaultValue) {
        return XmlValues.readBoolean(element, name, defaultValue);
    }

    protected void writeBoolean(Element element, String name, boolean value) {
        XmlValues.writeBoolean(element, name, value);
    }

    protected int readInt(Element element, String name, int defaultValue) {
        return XmlValues.readInt(element, name, defaultValue);
    }

    protected void writeInt(Element element, String name, int value) {
        XmlValues.writeInt(element, name, value);
    }

    protected <E extends Enum<E>> E readEnum(Element element, String name, E defaultValue) {
        return XmlValues.readEnum(element, name, defaultValue);
    }

    protected void writeEnum(Element element, String name, Enum<?> value) {
        XmlValues.writeEnum(element, name, value);
    }
}
