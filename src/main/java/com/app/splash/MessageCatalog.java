/*
 * Builds the list of available message languages from a "languages" file in the application's
 * resource directory and opens property bundles for them. loadLanguages runs once, in the
 * constructor, and fills both the id map and the ordered list. getBundle layers the bundle for the
 * requested language over the English default bundle. getInstance creates one shared catalog on
 * first use.
 */
package com.app.splash;

import com.melmedor.MelmedorApplication;
import com.torsara.config.PropertyFileBundle;
import com.install4j.runtime.util.FileResourceBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class MessageCatalog {
    public static final String DEFAULT_LANGUAGE = "en";
    private static final String MESSAGES_DIR = "messages";
    private static final String LANGUAGES_FILE = "languages";
    private static final String MESSAGE_FILE_PREFIX = "messages_";
    private static final String UTF8_ENCODING = "utf8";
    private static MessageCatalog instance;
    private File messagesDir;
    private Map languagesById;
    private List languageList;

    public static MessageCatalog getInstance() {
        // Created on first call; the constructor is public as well, and each new instance reads
        // the languages file again.
        if (instance == null) {
            instance = new MessageCatalog();
        }
        return instance;
    }

    public MessageCatalog() {
        this.languagesById = new HashMap();
        this.languageList = new ArrayList();
        this.loadLanguages();
    }

    public ResourceId[] getLanguages() {
        ResourceId[] languages = new ResourceId[this.languageList.size()];
        return (ResourceId[]) this.languageList.toArray(languages);
    }

    public ResourceId getLanguage(String id) {
        // Unknown ids fall back to the "en" entry, so getMessageFile for an unlisted id opens the
        // English file.
        ResourceId resourceId = (ResourceId) this.languagesById.get(id);
        if (resourceId == null) {
            return this.getDefaultLanguage();
        }
        return resourceId;
    }

    public ResourceId getDefaultLanguage() {
        return (ResourceId) this.languagesById.get(DEFAULT_LANGUAGE);
    }

    public File getMessageFile(String id) {
        ResourceId resourceId = this.getLanguage(id);
        return new File(this.messagesDir, resourceId.getFileName());
    }

    public ResourceBundle getDefaultBundle() {
        try {
            return new FileResourceBundle(this.getMessageFile(DEFAULT_LANGUAGE), null);
        } catch (IOException exception) {
            throw new RuntimeException("resource file for id en does not exist");
        }
    }

    public PropertyFileBundle getBundle(String id) {
        // The English bundle is passed as the second argument of PropertyFileBundle, so it is
        // opened first and its failure surfaces even when the requested language's file exists.
        ResourceBundle resourceBundle = this.getDefaultBundle();
        try {
            return new PropertyFileBundle(this.getMessageFile(id), resourceBundle);
        } catch (IOException exception) {
            throw new RuntimeException("resource file for id " + id + " does not exist");
        }
    }

    private void loadLanguages() {
        this.messagesDir = new File(MelmedorApplication.markStart().getResourceDir(), MESSAGES_DIR);
        File file = new File(this.messagesDir, LANGUAGES_FILE);
        // Construction fails with a RuntimeException when the languages file is missing.
        if (!file.exists()) {
            throw new RuntimeException(file.getPath() + " does not exist.");
        }
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Example: the line "de=German" gives id "de", displayName "German [de]" and
                // expects "messages_de.utf8". Blank lines, "de=" (split drops the trailing empty
                // part, leaving one element) and "a=b=c" are all skipped by the length check.
                String[] parts = line.split("=");
                if (parts.length != 2) continue;
                String id = parts[0];
                String name = parts[1];
                String displayName = name + " [" + id + "]";
                File messageFile = new File(this.messagesDir, MESSAGE_FILE_PREFIX + id + "." + UTF8_ENCODING);
                // Languages without a message file are left out of both collections. A repeated id
                // stays twice in the list, in file order, while the map keeps the later entry.
                if (!messageFile.exists()) continue;
                ResourceId resourceId = new ResourceId(this, id, name, displayName, messageFile.getName());
                this.languagesById.put(id, resourceId);
                this.languageList.add(resourceId);
            }
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }
}
