/*
 * A search location with no data, written as an empty registry element; all instances are equal to
 * each other and share one hash code.
 */
package com.torsara.config;

import com.app.splash.ConfigContext;

public class RegistryLocation extends ElementConfig {
    public RegistryLocation(ConfigContext context) {
        super(context, "registry");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryLocation;
    }

    @Override
    public int hashCode() {
        return 1;
    }
}
