package com.app.splash;

import com.app.splash.license.DirectoryPresets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The root of a configuration that is kept in one XML file: it loads and saves the file, keeps
 * its location, its modified state and the directory presets, and supplies the value resolver
 * for its parts. Subclasses name the root element and read and write their sections.
 * <p>
 * It is also the registry of the numeric ids of its entries (as a ProgressReporter):
 * setStatusMessage registers an id that was read, getPercentDone hands out the next free one.
 */
public abstract class ConfigContext extends ConfigBase implements ProgressReporter {

    private static final String VERSION_ATTRIBUTE = "version";
    private static final String FORMAT_VERSION_ATTRIBUTE = "transformSequenceNumber";

    private File file;
    private boolean template;
    private boolean modified;
    private String loadedVersion;
    private int loadedFormatVersion;
    private DirectoryPresets presets;
    private int highestId;

    protected ConfigContext() {
        super(null);
    }

    @Override
    public ConfigContext getContext() {
        return this;
    }

    public abstract ValueResolver getEnvironment();

    /**
     * Name shown for a configuration that has not been given one.
     */
    protected abstract String getDefaultName();

    protected abstract String getRootElementName();

    protected abstract void readFromElement(Element element);

    /**
     * Writes the sections into the root element.
     */
    protected abstract void writeElement(Element element);

    /**
     * Version of the program that writes the file.
     */
    protected abstract String getVersion();

    /**
     * Attribute of the root element that holds getVersion; a configuration whose root already
     * has a "version" of its own names another.
     */
    protected String getVersionAttribute() {
        return VERSION_ATTRIBUTE;
    }

    protected abstract int getFormatVersion();

    /**
     * Directory of the program's own configuration files (templates); null if there is none.
     */
    protected File getConfigDirectory() {
        return null;
    }

    protected DirectoryPresets createFactory() {
        return new DirectoryPresets();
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

    public DirectoryPresets getPresets() {
        if (presets == null) {
            presets = createFactory();
        }
        return presets;
    }

    /**
     * Writes the attributes of the root element that every configuration file has.
     */
    protected void writeToElement(Element element) {
        writeString(element, getVersionAttribute(), getVersion());
        writeInt(element, FORMAT_VERSION_ATTRIBUTE, getFormatVersion());
        getPresets().writeXml(element);
    }

    /**
     * Reads the file. A template is read like a project; its file is the template's, so saving
     * it needs a new file.
     */
    public void load(File file, boolean isTemplate) throws IOException, JDOMException {
        Document document = new SAXBuilder().build(file);
        Element root = document.getRootElement();
        if (!root.getName().equals(getRootElementName())) {
            throw new JDOMException("The file " + file.getPath() + " is not a " + getRootElementName() + " configuration file (root element " + root.getName() + ")");
        }
        this.template = isTemplate;
        this.file = file.getAbsoluteFile();
        loadedVersion = readString(root, getVersionAttribute(), "");
        loadedFormatVersion = readInt(root, FORMAT_VERSION_ATTRIBUTE, 0);
        getPresets().readXml(root);
        readFromElement(root);
        modified = false;
    }

    /**
     * Reads the sections from an element of another file, for a configuration kept inside
     * another one.
     */
    @Override
    public void readXml(Element element) {
        readFromElement(element);
    }

    /**
     * Writes the sections into an element of another file.
     */
    @Override
    public void writeXml(Element element) {
        writeElement(element);
    }

    /**
     * A copy of this configuration made through its XML form: a new instance of the same class
     * (which needs a constructor without arguments) reads what this one writes. The copy has the
     * same file and is not modified.
     */
    public ConfigContext copy() {
        ConfigContext copy;
        try {
            copy = getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " cannot be copied", e);
        }
        Element root = createRootElement();
        copy.file = file;
        copy.template = template;
        copy.loadedVersion = loadedVersion;
        copy.loadedFormatVersion = loadedFormatVersion;
        copy.getPresets().readXml(root);
        copy.readFromElement(root);
        copy.setModified(false);
        return copy;
    }

    public Element createRootElement() {
        Element root = new Element(getRootElementName());
        writeToElement(root);
        writeElement(root);
        return root;
    }

    /**
     * Saves to the current file.
     */
    public void save() throws IOException {
        if (file == null) {
            throw new IOException("The configuration has no file yet");
        }
        saveAs(file);
    }

    /**
     * Saves to the given file, which becomes the current file.
     */
    public void saveAs(File newFile) throws IOException {
        File parent = newFile.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create directory " + parent);
        }
        Document document = new Document(createRootElement());
        OutputStream out = new FileOutputStream(newFile);
        try {
            new XMLOutputter(Format.getPrettyFormat()).output(document, out);
        } finally {
            out.close();
        }
        file = newFile.getAbsoluteFile();
        template = false;
        setModified(false);
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getProjectFilePath() {
        File file = getFile();
        return file == null ? null : file.getPath();
    }

    /**
     * True if relative paths are meant for the working directory rather than for the directory
     * of the configuration file: the case for a template, which has no location of its own.
     */
    public boolean isWorkingDirRelative() {
        return template;
    }

    /**
     * True while the configuration has not been loaded from or saved to a file of its own.
     */
    public boolean isNew() {
        return file == null || template;
    }

    public boolean isTemplate() {
        return template;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public String getLoadedVersion() {
        return loadedVersion;
    }

    public int getLoadedFormatVersion() {
        return loadedFormatVersion;
    }

    /**
     * The file name without extension, or the default name for a new configuration.
     */
    public String getName() {
        if (file == null) {
            return getDefaultName();
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Relative paths in the configuration are relative to the directory of its file, or to the
     * working directory while it has none.
     */
    public File getBaseDirectory() {
        File file = getFile();
        if (file != null && file.getAbsoluteFile().getParentFile() != null) {
            return file.getAbsoluteFile().getParentFile();
        }
        return new File(System.getProperty("user.dir"));
    }

    public File resolveFile(String path) {
        File f = new File(path);
        return f.isAbsolute() ? f : new File(getBaseDirectory(), path);
    }

    /**
     * Expresses path relative to the base directory when it lies below it; otherwise it is
     * returned unchanged.
     */
    public String makeRelative(String path) {
        if (path == null || path.length() == 0) {
            return path;
        }
        File f = new File(path);
        if (!f.isAbsolute()) {
            return path;
        }
        String base = getBaseDirectory().getAbsolutePath();
        String abs = f.getAbsolutePath();
        if (abs.equals(base)) {
            return ".";
        }
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return abs.startsWith(base) ? abs.substring(base.length()) : path;
    }

    public File makeRelative(File f) {
        return new File(makeRelative(f.getPath()));
    }
}
