package com.install4j.config.beans;

import com.app.splash.ConfigContext;
import com.torsara.config.LocationConfig;

/**
 * A directory of class files and resources of the custom code.
 */
public class DirectoryItem extends LocationConfig {
    public static final String ELEMENT_NAME = "directory";

    public DirectoryItem(ConfigContext context) {
        super(context, ELEMENT_NAME);
    }
}
