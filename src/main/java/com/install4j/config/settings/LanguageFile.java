/*
 * A file location tied to a language id; AutoUpdateSettings keeps these as its comment files and
 * looks them up by id. LocationConfig supplies the location and the file element, and this class
 * adds a languageId attribute that is written and read after the base attributes.
 */
package com.install4j.config.settings;

import com.app.splash.ConfigContext;
import com.torsara.config.LocationConfig;
import com.install4j.config.ProjectConfig2;

import java.io.File;

import org.jdom.Element;

public class LanguageFile extends LocationConfig {
    public static final String ELEMENT_NAME = "file";

    private static final String LANGUAGE_ID_KEY = "languageId";

    private String languageId = "";

    public LanguageFile(ConfigContext configContext) {
        super(configContext, ELEMENT_NAME);
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        firePropertyChange(LANGUAGE_ID_KEY, this.languageId, languageId);
        this.languageId = languageId;
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeString(element, LANGUAGE_ID_KEY, languageId);
    }

    @Override
    protected void readAttributes(Element element) {
        super.readAttributes(element);
        languageId = readString(element, LANGUAGE_ID_KEY, languageId);
    }

    public void replacePaths(File oldProjectDir, File newProjectDir) {
        // Takes the raw stored location with getLocation(false), rebases it through
        // ProjectConfig2.resolvePath and stores the result with setLocation.
        setLocation(ProjectConfig2.resolvePath(getLocation(false), oldProjectDir, newProjectDir));
    }

    public boolean equals(Object object) {
        // The short-circuit && means the cast to LanguageFile runs only when super.equals has
        // already returned true.
        return super.equals(object) && languageId.equals(((LanguageFile) object).languageId);
    }
}
