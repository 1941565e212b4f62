package com.install4j.runtime.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ResourceBundle;

/**
 * A resource bundle read from a UTF-8 text file with one "key=value" pair a line. Lines that are
 * empty or start with '#' are skipped. Keys missing here are looked up in the parent bundle.
 * Subclasses choose the collections through createProperties and createSet.
 */
public class FileResourceBundle extends ResourceBundle {

    private final HashMap properties;

    public FileResourceBundle(File file, ResourceBundle parentResources) throws IOException {
        properties = createProperties();
        if (parentResources != null) {
            setParent(parentResources);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        try {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (first && line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                first = false;
                String trimmed = line.trim();
                if (trimmed.length() == 0 || trimmed.startsWith("#")) {
                    continue;
                }
                int pos = line.indexOf('=');
                if (pos > 0) {
                    properties.put(line.substring(0, pos).trim(), line.substring(pos + 1));
                }
            }
        } finally {
            reader.close();
        }
    }

    protected HashMap createProperties() {
        return new HashMap();
    }

    protected HashSet createSet() {
        return new HashSet();
    }

    protected Object handleGetObject(String key) {
        return properties.get(key);
    }

    public Enumeration getKeys() {
        HashSet keys = createSet();
        keys.addAll(properties.keySet());
        if (parent != null) {
            keys.addAll(Collections.list(parent.getKeys()));
        }
        return Collections.enumeration(keys);
    }
}
