/*
 * A file entry written and read under the directory element name.
 */
package com.torsara.config;

import com.app.splash.ConfigContext;

public class DirectoryConfig extends FileEntry{

    public DirectoryConfig(ConfigContext context) {
        super(context, "directory");
    }
}
