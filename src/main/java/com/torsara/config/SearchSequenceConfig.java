/*
 * Keeps the ordered list of places to search, built by default from a registry location followed
 * by the JAVA_HOME and JDK_HOME environment variables. writeXml has each entry append itself to a
 * searchSequence element; readXml replaces the list with one entry per registry, directory or
 * envVar child, in document order, skipping other tags.
 */
package com.torsara.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;

public class SearchSequenceConfig extends ConfigBase {
    private static final String SEARCH_SEQUENCE_TAG = "searchSequence";
    private static final String REGISTRY_TAG = "registry";
    private static final String DIRECTORY_TAG = "directory";
    private static final String ENV_VAR_TAG = "envVar";

    /**
     * Returned directly by getEntries; each item has to be a ConfigBase for the cast in writeXml.
     */
    private List entries;

    public SearchSequenceConfig(ConfigContext context) {
        super(context);
        entries = new ArrayList();
        // Defaults are added here, so an object that never reads, or reads input without a
        // searchSequence element, still has three entries.
        addDefaultEntries();
    }

    public List getEntries() {
        return entries;
    }

    @Override
    public void writeXml(Element element) {
        Element searchSequenceElement = new Element(SEARCH_SEQUENCE_TAG);
        for (Iterator i = entries.iterator(); i.hasNext();) {
            ConfigBase conf = (ConfigBase)i.next();
            conf.writeXml(searchSequenceElement);
        }
        element.addContent(searchSequenceElement);
    }

    @Override
    public void readXml(Element element) {
        Element searchSequenceElement = element.getChild(SEARCH_SEQUENCE_TAG);
        // The list is cleared only when the element exists, so a missing searchSequence element
        // keeps the defaults while an empty one removes them all.
        if (searchSequenceElement != null) {
            entries.clear();
            for (Iterator i = searchSequenceElement.getChildren().iterator(); i.hasNext();) {
                Element entryElement = (Element)i.next();

                ConfigBase entry = createEntry(entryElement);
                if (entry != null) entries.add(entry);
            }
        }
    }

    /**
     * Returns null for unknown tags; a created entry reads its own data from the element.
     */
    private ConfigBase createEntry(Element child) {
        String tagName = child.getName();
        ConfigBase entry = null;
        if (tagName.equals(REGISTRY_TAG)) {
            entry = new RegistryLocation(getContext());
        } else if (tagName.equals(DIRECTORY_TAG)) {
            entry = new DirectoryLocation(getContext());
        } else if (tagName.equals(ENV_VAR_TAG)) {
            entry = new EnvVarLocation(getContext());
        }
        if (entry != null) entry.readXml(child);
        return entry;
    }

    /**
     * Example: a new instance holds, in order, a registry entry, JAVA_HOME and JDK_HOME.
     */
    private void addDefaultEntries() {
        entries.add(new RegistryLocation(getContext()));

        EnvVarLocation javaHomeVar = new EnvVarLocation(getContext());
        javaHomeVar.setName("JAVA_HOME");
        entries.add(javaHomeVar);

        EnvVarLocation jdkHomeVar = new EnvVarLocation(getContext());
        jdkHomeVar.setName("JDK_HOME");
        entries.add(jdkHomeVar);
    }
}
