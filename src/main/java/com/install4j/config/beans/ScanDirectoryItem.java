package com.install4j.config.beans;

import com.app.splash.ConfigContext;
import com.melmedor.compiler.FileUtils;
import com.torsara.config.LocationConfig;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A directory whose .jar and .zip files are each added to the custom code.
 */
public class ScanDirectoryItem extends LocationConfig {
    public static final String ELEMENT_NAME = "scanDirectory";

    private static final FilenameFilter ARCHIVE_FILTER = new FilenameFilter() {
        public boolean accept(File dir, String name) {
            String lowerName = name.toLowerCase();
            return (lowerName.endsWith(".jar") || lowerName.endsWith(".zip")) && new File(dir, name).isFile();
        }
    };

    public ScanDirectoryItem(ConfigContext context) {
        super(context, ELEMENT_NAME);
    }

    /**
     * Returns the names of the archives in the directory, or null if it cannot be listed.
     */
    public String[] listMatchedNames() {
        return getDirectory().list(ARCHIVE_FILTER);
    }

    public File[] getArchiveFiles() {
        return getDirectory().listFiles(ARCHIVE_FILTER);
    }

    private File getDirectory() {
        return FileUtils.resolveFile(getLocation(true), this);
    }
}
