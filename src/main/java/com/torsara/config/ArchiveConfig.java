/*
 * A file entry written and read under the archive element name.
 */
package com.torsara.config;

import com.app.splash.ConfigContext;

public class ArchiveConfig extends FileEntry{

    public ArchiveConfig(ConfigContext context) {
        super(context, "archive");
    }
}
