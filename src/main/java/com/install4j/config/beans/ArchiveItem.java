package com.install4j.config.beans;

import com.app.splash.ConfigContext;
import com.torsara.config.LocationConfig;

/**
 * A JAR or ZIP archive of the custom code.
 */
public class ArchiveItem extends LocationConfig {
    public static final String ELEMENT_NAME = "archive";

    public ArchiveItem(ConfigContext context) {
        super(context, ELEMENT_NAME);
    }
}
