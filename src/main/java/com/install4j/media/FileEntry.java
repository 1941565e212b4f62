/*
 * Holds a file with a key, a label and an optional attribute map, and compares two entries by
 * their attribute maps alone.
 */
package com.install4j.media;

import java.io.File;
import java.util.Map;

public class FileEntry {
    private String key;
    private String label;
    private File file;
    private Map attributes;

    public FileEntry(String key, File file, Map attributes, String label) {
        this.key = key;
        this.file = file;
        this.attributes = attributes;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public File getFile() {
        return file;
    }

    public String getKey() {
        return key;
    }

    public boolean hasSameAttributes(FileEntry fileEntry) {
        // A null map on either side counts as different, so two entries without attributes never
        // match; otherwise Map.equals decides.
        return attributes != null && fileEntry.attributes != null && attributes.equals(fileEntry.attributes);
    }
}
