package com.torsara.config;

import com.app.splash.ConfigContext;

/**
 * A file entry written and read under the scanDirectory element name.
 */
public class ScanDirectoryConfig extends FileEntry {

    public ScanDirectoryConfig(ConfigContext context) {
        super(context, "scanDirectory");
    }
}
