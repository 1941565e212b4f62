package com.install4j.api.beans;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set of external files, one per language. The map goes from language ids to
 * {@link ExternalFile} objects and keeps the order in which the languages were added.
 */
public class LocalizedExternalFile implements Serializable {

    private Map languageIdToExternalFile = new LinkedHashMap();

    public LocalizedExternalFile() {
    }

    public LocalizedExternalFile(Map languageIdToExternalFile) {
        setLanguageIdToExternalFile(languageIdToExternalFile);
    }

    public Map getLanguageIdToExternalFile() {
        return languageIdToExternalFile;
    }

    public void setLanguageIdToExternalFile(Map languageIdToExternalFile) {
        this.languageIdToExternalFile = languageIdToExternalFile == null ? new LinkedHashMap() : languageIdToExternalFile;
    }

    public String toString() {
        return languageIdToExternalFile.toString();
    }
}
