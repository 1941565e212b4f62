/*
 * A file-backed resource bundle that supplies insertion-ordered collections through the
 * createProperties and createSet hooks, so the properties map and sets keep the order in which
 * entries are added. The map it creates is also kept and returned by getProperties.
 */
package com.torsara.config;

import com.install4j.runtime.util.FileResourceBundle;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.ResourceBundle;

public class PropertyFileBundle extends FileResourceBundle {
    /**
     * Null until createProperties runs.
     */
    private LinkedHashMap properties;

    public PropertyFileBundle(File propertiesFile, ResourceBundle parentResources) throws IOException {
        super(propertiesFile, parentResources);
    }

    public LinkedHashMap getProperties() {
        return properties;
    }

    protected HashMap createProperties() {
        properties =  new LinkedHashMap();
        return properties;
    }

    protected HashSet createSet() {
        return new LinkedHashSet();
    }
}
