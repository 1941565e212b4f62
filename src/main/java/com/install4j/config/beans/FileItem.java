package com.install4j.config.beans;

import com.app.splash.ConfigContext;
import com.torsara.config.LocationConfig;

/**
 * A class or resource file of the custom code.
 */
public class FileItem extends LocationConfig {
    public static final String ELEMENT_NAME = "file";

    public FileItem(ConfigContext context) {
        super(context, ELEMENT_NAME);
    }
}
