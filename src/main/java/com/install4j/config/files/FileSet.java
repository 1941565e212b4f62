/*
 * A named, id-bearing file set config of type "fileset"; Root stores its id, and FileItem shows
 * its name in display text.
 */
package com.install4j.config.files;

import com.app.splash.ConfigContext;
import com.install4j.config.CustomIdConfig;

public class FileSet extends CustomIdConfig {
    public static final String FILESET_TYPE = "fileset";

    public FileSet(ConfigContext configuration) {
        super(configuration, FILESET_TYPE);
    }

    public FileSet(ConfigContext configuration, String name) {
        super(configuration, FILESET_TYPE, name);
    }

}
