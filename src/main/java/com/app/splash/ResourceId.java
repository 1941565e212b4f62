package com.app.splash;

import java.util.ResourceBundle;

/**
 * A language of the message catalog: its id (e.g. "de"), name ("Deutsch"), display name
 * ("Deutsch [de]") and the name of its message file.
 */
public class ResourceId {
    private final MessageCatalog catalog;
    private final String id;
    private final String name;
    private final String displayName;
    private final String fileName;

    public ResourceId(MessageCatalog catalog, String id, String name, String displayName, String fileName) {
        this.catalog = catalog;
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.fileName = fileName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The messages of this language, with the default language for missing keys.
     */
    public ResourceBundle getBundle() {
        return catalog.getBundle(id);
    }

    @Override
    public String toString() {
        return displayName;
    }
}
