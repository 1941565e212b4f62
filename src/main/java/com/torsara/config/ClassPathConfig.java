/*
 * Holds an ordered list of class path entries and maps them to and from a classPath child element.
 * readXml clears the list, then builds one entry per recognised child tag through createEntry,
 * which lets each new entry read its own content from that child. writeXml lets each entry append
 * itself inside a fresh classPath element, so the order survives a save and load. Child tags other
 * than scanDirectory, directory, archive and envVar are dropped on read.
 */
package com.torsara.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;

public class ClassPathConfig extends ConfigBase{
    private static final String CLASS_PATH_TAG = "classPath";
    private static final String SCAN_DIRECTORY_TAG = "scanDirectory";
    private static final String DIRECTORY_TAG = "directory";
    private static final String ARCHIVE_TAG = "archive";
    private static final String ENV_VAR_TAG = "envVar";
    public static final String ELEMENTS_TAG = "elements";

    /**
     * Returned directly by getEntries, so edits made through it fire no event; markChanged raises
     * the change that such edits do not.
     */
    private List entries = new ArrayList();

    public ClassPathConfig(ConfigContext context) {
        super(context);
    }

    public List getEntries() {
        return entries;
    }

    /**
     * Old value false and new value true never compare equal, so the pair always reports a change
     * of the elements property.
     */
    public void markChanged() {
        firePropertyChange(ELEMENTS_TAG, false, true);
    }

    @Override
    public void writeXml(Element element) {
        Element childElement = new Element(CLASS_PATH_TAG);
        for (int i = 0, size = this.entries.size(); i < size; i++) {
            ConfigBase scanDirectoryConfig = (ConfigBase) this.entries.get(i);
            scanDirectoryConfig.writeXml(childElement);
        }

        element.addContent(childElement);
    }

    @Override
    public void readXml(Element element) {
        // Clearing first means a missing classPath element leaves the list empty instead of
        // keeping earlier entries.
        entries.clear();
        Element childElement = element.getChild(CLASS_PATH_TAG);
        if (childElement != null) {
            for (Iterator iter = childElement.getChildren().iterator(); iter.hasNext(); ) {
                Element entryElement = (Element) iter.next();

                ConfigBase newEntry = createEntry(entryElement);
                if (newEntry != null) {
                    this.entries.add(newEntry);
                }
            }
        }
    }

    /**
     * Returns null for any tag but the four handled ones, which readXml then skips; a created
     * entry reads its own data from the same element.
     */
    private ConfigBase createEntry(Element entryElement) {
        String tagName = entryElement.getName();
        ConfigBase entry = null;
        if (tagName.equals(SCAN_DIRECTORY_TAG)) {
            entry = new ScanDirectoryConfig(getContext());
        } else if (tagName.equals(DIRECTORY_TAG)) {
            entry = new DirectoryConfig(getContext());
        } else if (tagName.equals(ARCHIVE_TAG)) {
            entry = new ArchiveConfig(getContext());
        } else if (tagName.equals(ENV_VAR_TAG)) {
            entry = new EnvVarConfig(getContext());
        }
        if (entry != null) entry.readXml(entryElement);
        return entry;
    }
}
