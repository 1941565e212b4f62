/*
 * Holds a language id and an optional custom localization file path, writes both to XML, and
 * builds a ResourceBundle from them. getBundle takes the catalog bundle for the language and
 * layers the custom file over it. The result is cached until either setting changes, XML is read,
 * or the custom file's modification time differs from the time recorded at load.
 */
package com.torsara.config;

import com.melmedor.compiler.FileUtils;
import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.app.splash.MessageCatalog;
import com.app.splash.ResourceId;
import com.install4j.runtime.util.DefaultPropertyResourceBundle;
import com.install4j.runtime.util.FileResourceBundle;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import org.jdom.Element;

public class LanguageSettings extends ConfigBase {
    public static final String LANGUAGE_KEY = "language";
    private static final String ID_KEY = "id";
    private static final String CUSTOM_FILE_KEY = "customLocalizationFile";

    private String languageId = "en";
    private String customLocalizationFile = "";

    private ResourceBundle bundle;
    /**
     * Modification time of the custom file when it was last loaded; it stays 0 until a file has
     * been loaded.
     */
    private long lastModified;

    public LanguageSettings(ConfigContext configContext) {
        super(configContext);
    }

    public LanguageSettings(ConfigContext configContext, String languageId) {
        super(configContext);
        this.languageId = languageId;
    }

    /**
     * Falls back to the catalog's default language when the id is unknown.
     */
    public ResourceId resolveSettings() {
        MessageCatalog catalog = MessageCatalog.getInstance();
        ResourceId id = catalog.getLanguage(languageId);
        if (id == null) id = catalog.getDefaultLanguage();
        return id;
    }

    public String getLanguage() {
        return languageId;
    }

    public void setLanguage(String language) {
        firePropertyChange(ID_KEY, languageId, language);
        this.languageId = language;
        // Clearing the cached bundle makes the next getBundle rebuild it for the new language.
        bundle = null;
    }

    public String getCustomLocalizationFile(boolean expandVariables) {
        return resolve(customLocalizationFile, expandVariables);
    }

    public void setCustomLocalizationFile(String customLocalizationFile) {
        firePropertyChange(CUSTOM_FILE_KEY, this.customLocalizationFile, customLocalizationFile);
        this.customLocalizationFile = customLocalizationFile;
        bundle = null;
    }

    @Override
    public void writeXml(Element element) {
        writeString(element, ID_KEY, languageId);
        writeText(element, CUSTOM_FILE_KEY, customLocalizationFile);
    }

    @Override
    public void readXml(Element element) {
        languageId = readString(element, ID_KEY, languageId);

        customLocalizationFile = readText(element, CUSTOM_FILE_KEY, customLocalizationFile);
        bundle = null;
    }

    public ResourceBundle getBundle() {
        // reload when the custom localization file was modified on disk
        if (bundle == null || customFileChanged()) {

            bundle = MessageCatalog.getInstance().getBundle(languageId);
            bundle = loadCustomBundle(bundle);
        }
        return bundle;
    }

    private boolean customFileChanged() {
        String custom = getCustomLocalizationFile(true);
        if (custom.trim().length() == 0) return false;
        File customFile = FileUtils.resolveFile(custom, getContext());
        // A blank path or a missing file never counts as changed, so the cached bundle stays in
        // use after the file is deleted.
        if (!customFile.exists()) return false;
        return customFile.lastModified() != lastModified;
    }

    public ResourceBundle loadCustomBundle(ResourceBundle catalogBundle) {
        String custom = getCustomLocalizationFile(true);
        if (custom.trim().length() == 0) return catalogBundle;
        File customFile = FileUtils.resolveFile(custom, getContext());
        if (!customFile.exists()) return catalogBundle;
        // Recorded before parsing, so after an IOException the catalog bundle stays cached until
        // the file's time changes again.
        lastModified = customFile.lastModified();
        try {
            // Chosen by a case-insensitive suffix check: a name such as Messages.PROPERTIES gets a
            // property bundle and any other name a file bundle, both built over the catalog
            // bundle.
            if (custom.toLowerCase().endsWith("properties"))
                return DefaultPropertyResourceBundle.create(customFile, catalogBundle);
            else
                return new FileResourceBundle(customFile, catalogBundle);
        } catch (IOException e) {
            e.printStackTrace();
            return catalogBundle;
        }
    }
}
