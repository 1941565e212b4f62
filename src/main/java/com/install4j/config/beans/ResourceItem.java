package com.install4j.config.beans;

import com.app.splash.ConfigContext;
import com.torsara.config.LocationConfig;

/**
 * A resource file (or archive) that is added to the custom code as it is.
 */
public class ResourceItem extends LocationConfig {
    public static final String ELEMENT_NAME = "resource";

    public ResourceItem(ConfigContext context) {
        super(context, ELEMENT_NAME);
    }
}
